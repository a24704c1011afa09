package com.prirerex.fubao.event

/**
 * 地址筛选条件
 */
class FilterEvent(
        val categoryId: Int,
        val cityId: Int,
        val minPrice: Int,
        val maxPrice: Int
)
