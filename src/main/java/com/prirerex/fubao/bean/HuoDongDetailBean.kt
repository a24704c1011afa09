/*
 * Mutable data holders for one detail record with text, time and link fields, plus a nested page
 * of entries with paging counters. Every property has a default, so each class can be built with
 * no arguments, and missing values stay as empty strings, zeros or an empty list.
 */
package com.prirerex.fubao.bean

/**
 * deletetime is typed Any and defaults to a fresh Any(), so readers must check its runtime type
 * before using it; updatetime is an Int, while the other times are strings.
 */
data class HuoDongDetailBean constructor(
        var content: String = "",
        var createtime: String = "",
        var deletetime: Any = Any(),
        var endtime: String = "",
        var goods_ids: String = "",
        var id: Int = 0,
        var image: String = "",
        var list: ListBean = ListBean(),
        var name: String = "",
        var starttime: String = "",
        var status: String = "",
        var qqurl: String = "",
        var wxurl: String = "",
        var updatetime: Int = 0
) {
    /**
     * The four Int counters are independent fields; nothing here keeps them consistent with the
     * size of data.
     */
    data class ListBean(
            var current_page: Int = 0,
            var data: List<DataBean> = emptyList(),
            var last_page: Int = 0,
            var per_page: Int = 0,
            var total: Int = 0
    ) {
        /**
         * One entry in data. collect, state and status are Ints here, while the outer status is a
         * String, and min_price is kept as text.
         */
        data class DataBean(
                var collect: Int = 0,
                var id: Int = 0,
                var min_price: String = "",
                var name: String = "",
                var state: Int = 0,
                var status: Int = 0,
                var thumbnailimage: String = ""
        )
    }
}
