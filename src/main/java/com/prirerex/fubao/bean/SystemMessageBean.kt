/*
 * Holds one page of system messages as paging counters around a list of message entries.
 */
package com.prirerex.fubao.bean

data class SystemMessageBean(
    var current_page: Int = 0,
    var data: List<Data> = emptyList(),
    var last_page: Int = 0,
    var per_page: Int = 0,
    var total: Int = 0
) {
    /**
     * One message entry; each field defaults to zero or an empty string.
     */
    data class Data(
        var createtime: String = "",
        var desc: String = "",
        var id: Int = 0,
        var image: String = "",
        var order_id: Int = 0,
        var status: String = "",
        var title: String = "",
        var type: String = "",
        var logistic_num:String="",
        var user_id:Int=0
    )
}
