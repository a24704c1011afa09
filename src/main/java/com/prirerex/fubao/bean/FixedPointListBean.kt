/*
 * Holds one page of fixed-point items with its paging counters.
 */
package com.prirerex.fubao.bean

data class FixedPointListBean(
    var current_page: Int = 0,
    var data: List<FixedPointListBeanItem> = listOf(),
    var last_page: Int = 0,
    var per_page: Int = 0,
    var total: Int = 0
)
