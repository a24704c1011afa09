package com.prirerex.fubao.event

/**
 * A search text for the order list whose type code matches.
 */
class SearchValueEvent(
        val name: String,
        val type: Int)
