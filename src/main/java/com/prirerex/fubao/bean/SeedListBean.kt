/*
 * One page of seed records with paging counts. Defaults turn missing fields into zero, empty
 * strings or an empty list.
 */
package com.prirerex.fubao.bean

class SeedListBean (
    var current_page: Int = 0,
    var data: List<Data> = listOf(),
    var last_page: Int = 0,
    var per_page: Int = 0,
    var total: Int = 0
) {
    data class Data(
        var after: String = "",
        var before: String = "",
        var createtime: String = "",
        var id: Int = 0,
        var memo: String = "",
        var send: String = "",
        var status: Int = 0,
        var type: String = "",
        var user_id: Int = 0
    )
}
