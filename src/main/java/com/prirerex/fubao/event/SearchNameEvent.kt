/*
 * Immutable pair of a search name and an integer position.
 */
package com.prirerex.fubao.event

class SearchNameEvent(
        val name: String,
        val position: Int)
