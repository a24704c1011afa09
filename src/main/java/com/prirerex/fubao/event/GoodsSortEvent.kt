package com.prirerex.fubao.event

/**
 * 商品排序筛选条件
 */
class GoodsSortEvent(
        val countryId: Int,
        val brandId: Int,
        val priceMin: String,
        val priceMax: String)
