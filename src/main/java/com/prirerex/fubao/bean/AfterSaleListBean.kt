/*
 * Holds one page of after-sale records: paging counters around a list of Data entries, each with
 * its own Good items; all properties have defaults, so every class can be built with no arguments.
 */
package com.prirerex.fubao.bean

/**
 * Nothing checks that the counters match the size of data.
 */
data class AfterSaleListBean(
    var current_page: Int = 0,
    var data: List<Data> = listOf(),
    var last_page: Int = 0,
    var per_page: Int = 0,
    var total: Int = 0
) {
    /**
     * Fields typed Any default to a fresh Any(), not null.
     */
    data class Data(
        var company_name: String = "",
        var createtime: String = "",
        var deletetime: Any = Any(),
        var desc: Any = Any(),
        var goods: List<Good> = listOf(),
        var id: Int = 0,
        var images: List<String> = listOf(),
        var is_cargo: Any = Any(),
        var logo: String = "",
        var order_id: Int = 0,
        var price: String = "",
        var reason: String = "",
        var sell_id: Int = 0,
        var status: Int = 0,
        var type: Int = 0,
        var types: Int = 0,
        var updatetime: Int = 0,
        var user_id: Int = 0
    )

    /**
     * images is one String here, unlike the list in Data.
     */
    data class Good(
        var evaluate: Int = 0,
        var goods_id: Int = 0,
        var goods_name: String = "",
        var goods_num: Int = 0,
        var goods_price: String = "",
        var id: Int = 0,
        var images: String = "",
        var order_id: Int = 0,
        var sku_id: Int = 0,
        var sku_name: String = "",
        var type: Int = 0
    )
}
