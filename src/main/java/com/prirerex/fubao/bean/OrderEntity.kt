/*
 * Holds one order as a mutable data class whose nested Address, OrderGood and Shop classes carry
 * the delivery address, the purchased lines and the seller. Every property has a default, so an
 * instance can be built with no arguments and filled in field by field.
 */
package com.prirerex.fubao.bean

/**
 * Fields typed Any default to a new Any(), which compares by identity, so two default-built orders
 * are never equal under the generated equals.
 */
data class OrderEntity(
    var address: Address = Address(),
    var address_id: Int = 0,
    var canceltime: String = "",
    var completetime: String = "",
    var coupon_id: Int = 0,
    var createtime: String = "",
    var deletetime: Any = Any(),
    var discount_price: String = "",
    var earnest: String = "",
    var earnesttime: Any = Any(),
    var end_price: String = "",
    var end_pricetime: Any = Any(),
    var freight: String = "",
    var id: Int = 0,
    var is_show: Int = 0,
    var logistic_code: String = "",
    var logistic_num: String = "",
    var logistics_id: Int = 0,
    var mode: Int = 0,
    var order_goods: List<OrderGood> = listOf(),
    var order_price: String = "",
    var order_sn: String = "",
    var parent_id: Int = 0,
    var pay_price: String = "",
    var paytime: String = "",
    var receipttime: String = "",
    var remarks: String = "",
    var sell_id: Int = 0,
    var send: Int = 0,
    var sendtime: String = "",
    var shop: Shop = Shop(),
    var status: String = "",
    var type: Int = 0,
    var updatetime: Int = 0,
    var user_id: Int = 0,
    @JvmField var is_status: Int = 0,
    var user_invoice_id: Any = Any()
) {
    fun is_status() = is_status

    /**
     * Six empty-string fields; equality compares them by value.
     */
    data class Address(
        var address: String = "",
        var area: String = "",
        var city: String = "",
        var name: String = "",
        var phone: String = "",
        var province: String = ""
    )

    /**
     * Prices are kept as strings, while goods_num is an Int.
     */
    data class OrderGood(
        var goods_name: String = "",
        var goods_id: Int = 0,
        var goods_num: Int = 0,
        var goods_price: String = "",
        var images: String = "",
        var sku_name: String = "",
        var goods_type:Int = 0,
        var sku_id:Int = 0,
        var type:Int = 0,
        var evaluate:Int = 0,
    )

    /**
     * Every field defaults to an empty string.
     */
    data class Shop(
        var city: String = "",
        var city1: String = "",
        var company_name: String = "",
        var logo: String = ""
    )
}
