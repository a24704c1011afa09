/*
 * Holds one page of apply records plus paging counters, and every field defaults to zero or empty.
 */
package com.prirerex.fubao.bean

data class MyApplyListBean(
    var current_page: Int = 0,
    var data: List<Data> = listOf(),
    var last_page: Int = 0,
    var per_page: Int = 0,
    var total: Int = 0
) {
    /**
     * Each record keeps createtime as a raw string, not a parsed date.
     */
    data class Data(
        var createtime: String = "",
        var id: Int = 0,
        var name: String = "",
        var status: Int = 0,
        var type: Int = 0,
        var user_id: Int = 0
    )
}
