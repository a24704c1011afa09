/*
 * Immutable holder of type code, SKU id, quantity, position and attribute string.
 */
package com.prirerex.fubao.event

class GoodsAttrEvent(
        val type: Int,
        val skuId: Int,
        val proNum: Int,
        val position: Int,
        val attrSymbol: String)
