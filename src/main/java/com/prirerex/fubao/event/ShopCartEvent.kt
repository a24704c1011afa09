package com.prirerex.fubao.event

/**
 * 购物车添加/减少
 */
class ShopCartEvent(
        val type: Int,
        val goods_id: Int,
        val sku_id: Int,
        val buysNum: Int)
