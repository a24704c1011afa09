/*
 * Holds one paged list of goods: page counters and a total at the top, a list of goods entries,
 * and a nested seller record for each entry. Every property has a default, so each class can be
 * built with no arguments and then filled field by field through its var setters.
 */
package com.prirerex.fubao.bean

/**
 * The four page integers are stored as given with no checks between them, and data starts as an
 * empty list, so an unset page holds zero goods rather than null.
 */
data class HotGoodListBean(
    var current_page: Int = 0,
    var data: List<Data> = listOf(),
    var last_page: Int = 0,
    var per_page: Int = 0,
    var total: Int = 0
) {
    /**
     * Prices are kept as strings, not numbers, and updatetime is an Int while createtime is a
     * String. deletetime, is_new, note and paramsjson are typed Any and default to a bare Object,
     * so callers must check their runtime type before use.
     */
    data class Data(
        var admin: Admin = Admin(),
        var category_id: String = "",
        var cid1: Int = 0,
        var cid2: Int = 0,
        var collect_num: Int = 0,
        var collect_real: Int = 0,
        var collect_virtual: Int = 0,
        var createtime: String = "",
        var deletetime: Any = Any(),
        var earnest: String = "",
        var endtime: String = "",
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
        var original_price: String = "",
        var paramsjson: Any = Any(),
        var sell_num: Int = 0,
        var sell_real: Int = 0,
        var sell_virtual: Int = 0,
        var shop_id: Int = 0,
        var sort: Int = 0,
        var starttime: String = "",
        var state: Int = 0,
        var status: Int = 0,
        var thumbnailimage: String = "",
        var thumbnailimages: List<String> = listOf(),
        var type: Int = 0,
        var updatetime: Int = 0
    ) {
        /**
         * Every field defaults to an empty string, so a goods entry with no seller details still
         * holds a non-null Admin.
         */
        data class Admin(
            var city1: String = "",
            var company_name: String = "",
            var logo: String = ""
        )
    }
}
