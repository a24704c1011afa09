/*
 * Holds one page of donation records and its paging counters; every property has a default, so an
 * instance can be built with no arguments and starts at zero, empty text or empty lists.
 */
package com.prirerex.fubao.bean

data class MyDonationBean(
    var current_page: Int = 0,
    var data: List<Data> = emptyList(),
    var last_page: Int = 0,
    var per_page: Int = 0,
    var total: Int = 0
) {
    data class Data(
        var cid: String = "",
        var cid1: Int = 0,
        var id: Int = 0,
        var images: List<String> = emptyList(),
        var is_new: Int = 0,
        var name: String = "",
        var shop_id: Int = 0,
        var state: String = "",
        var status: Int = 0,
        var type: String = "",
        var uid: Int = 0
    )
}
