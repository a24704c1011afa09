/*
 * Holds one page of footprint entries grouped under time strings, each group listing its items,
 * alongside the page's paging counters.
 */
package com.prirerex.fubao.bean

data class FootStepListBean(
    var current_page: Int = 0,
    var data: List<Data> = listOf(),
    var last_page: Int = 0,
    var per_page: Int = 0,
    var total: Int = 0
) {
    /**
     * One group of items that share a time label, plus an edit flag for the group itself.
     */
    data class Data(
        var list: List<DataItem> = listOf(),
        var time: String = "",
        var edit: Boolean = false
    )

    /**
     * The choose and edit flags default to false, so each item starts unselected and outside edit
     * mode.
     */
    data class DataItem(
        var id: Int = 0,
        var images: List<String> = listOf(),
        var is_new: Int = 0,
        var name: String = "",
        var price: String = "",
        var send: Int = 0,
        var state: Int = 0,
        var status: Int = 0,
        var type: Int = 0,
        var typeid: Int = 0,
        var user_collect_id: Int = 0,
        var company_name: String = "",
        var logo: String = "",
        var choose: Boolean = false,
        var edit: Boolean = false
    )
}
