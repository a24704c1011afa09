/*
 * Holds one page of a paged list: the outer class carries the paging counters and that page's
 * items, each item is a Data record, and each Data nests an Admin with name, city and logo text.
 * Every property has a default, so each class can be built with no arguments and then filled field
 * by field.
 */
package com.prirerex.fubao.bean

/**
 * The four paging counters are plain Ints with nothing tying them together; an empty result keeps
 * the defaults, meaning zero counts and an empty data list.
 */
data class ExchangeListBean(
    var current_page: Int = 0,
    var `data`: List<Data> = listOf(),
    var last_page: Int = 0,
    var per_page: Int = 0,
    var total: Int = 0
) {
    /**
     * Fields typed Any default to a bare Any() object, not null, so readers must check the runtime
     * type before using them; the price fields are Strings and need parsing before any arithmetic.
     */
    data class Data(
        var UserCollect: Int = 0,
        var admin: Admin = Admin(),
        var category_id: String = "",
        var cid1: Int = 0,
        var cid2: Int = 0,
        var collect: Int = 0,
        var collect_num: Int = 0,
        var collect_real: Int = 0,
        var collect_virtual: Int = 0,
        var createtime: String = "",
        var deletetime: Any = Any(),
        var freight_id: Int = 0,
        var freight_type: Int = 0,
        var goodscontent: String = "",
        var id: Int = 0,
        var is_new: Any = Any(),
        var is_recommond: Int = 0,
        var is_ship: Int = 0,
        var keyword: String = "",
        var max_price: String = "",
        var min_price: String = "",
        var name: String = "",
        var note: Any = Any(),
        var paramsjson: Any = Any(),
        var sell_num: Int = 0,
        var sell_real: Int = 0,
        var sell_virtual: Int = 0,
        var send: Int = 0,
        var shop_id: Int = 0,
        var sort: Int = 0,
        var state: Int = 0,
        var status: Int = 0,
        var thumbnailimage: String = "",
        var thumbnailimages: List<String> = listOf(),
        var updatetime: Int = 0
    )

    /**
     * Because Admin defaults to empty strings, a Data built without one still has a non-null
     * admin.
     */
    data class Admin(
        var city1: String = "",
        var company_name: String = "",
        var logo: String = ""
    )
}
