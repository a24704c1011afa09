/*
 * Models one page of a paged donation list: paging counters plus that page's items, every property
 * defaulted so no arguments are needed.
 */
package com.prirerex.fubao.bean

data class DonationListBean(
    var current_page: Int = 0,
    var data: List<Data> = listOf(),
    var last_page: Int = 0,
    var per_page: Int = 0,
    var total: Int = 0
) {
    /**
     * deletetime and is_new are typed Any and default to a bare Any() object rather than null.
     */
    data class Data(
        var cid1: Int = 0,
        var collect: Int = 0,
        var createtime: String = "",
        var deletetime: Any = Any(),
        var id: Int = 0,
        var is_new: Any = Any(),
        var name: String = "",
        var send: Int = 0,
        var sort: Int = 0,
        var thumbnailimage: String = ""
    )
}
