/*
 * Holds one page of HuoDongListBeanItem records plus paging counts.
 */
package com.prirerex.fubao.bean

data class HuoDongListBean(
    var current_page: Int = 0,
    var `data`: List<HuoDongListBeanItem> = listOf(),
    var last_page: Int = 0,
    var per_page: Int = 0,
    var total: Int = 0
)
