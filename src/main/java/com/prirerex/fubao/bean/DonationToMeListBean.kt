/*
 * Holds one page of a paged list: the counters give page position and size, and data carries the
 * entries.
 */
package com.prirerex.fubao.bean

data class DonationToMeListBean(
    var current_page: Int = 0,
    var data: List<Data> = listOf(),
    var last_page: Int = 0,
    var per_page: Int = 0,
    var total: Int = 0
) {
    /**
     * Each entry field defaults to empty or zero when it is not set.
     */
    data class Data(
        var cid: String = "",
        var id: Int = 0,
        var images: List<String> = listOf(),
        var is_new: Int = 0,
        var name: String = "",
        var shop_id: Int = 0,
        var status: Int = 0,
        var logistic_num: String = "",
        var uid: Int = 0
    )
}
