/*
 * Models one page of a ranked user list, with paging counters around its Data entries.
 */
package com.prirerex.fubao.bean

data class RankBean(
    var current_page: Int = 0,
    var data: List<Data> = listOf(),
    var last_page: Int = 0,
    var per_page: Int = 0,
    var total: Int = 0
) {
    /**
     * Each entry keeps sends as a string.
     */
    data class Data(
        var avatar: String = "",
        var id: Int = 0,
        var nickname: String = "",
        var sends: String = "",
        var user_id: Int = 0
    )
}
