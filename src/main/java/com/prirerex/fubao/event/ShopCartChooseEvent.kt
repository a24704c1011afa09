/*
 * Immutable pair of an integer type code and an edit flag.
 */
package com.prirerex.fubao.event

class ShopCartChooseEvent(
        val type: Int,
        val isEdit: Boolean)
