/*
 * Holds one after-sale record as a mutable data class in which every field has a default, so it
 * can be built with no arguments and filled in field by field. The goods it covers sit in a nested
 * list of Good. Because deletetime defaults to a fresh Any(), two default-built instances never
 * compare equal.
 */
package com.prirerex.fubao.bean

/**
 * 售后详情
 */
data class AfterSaleDetails(
    var company_name: String = "",
    var createtime: String = "",
    var deletetime: Any = Any(),
    var desc: String = "",
    var goods: List<Good> = listOf(),
    var id: Int = 0,
    var images: List<String> = listOf(),
    var is_cargo: Int = 0,
    var logo: String = "",
    var order_id: Int = 0,
    var order_sn: String = "",
    var price: String = "",
    var reason: String = "",
    var sell_id: Int = 0,
    var status: Int = 0,
    var type: Int = 0,
    var types: Int = 0,
    var updatetime: Int = 0,
    var reason_desc: String = "",
    var logistic_num: String = "",
    var city: String = "",
    var address: String = "",
    var username: String = "",
    var mobile: String = "",
    var logistic: String = "",
    var user_id: Int = 0
) {
    /**
     * Describes one goods line of the record. Unlike the outer class, its images field is a single
     * String rather than a list. Its generated equality compares all eleven fields.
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
