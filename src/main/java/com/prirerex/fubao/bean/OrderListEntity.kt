/*
 * Holds one page of an order list: paging counters and a nullable list of orders, each with its
 * goods and shop. Every property is mutable and has a default, so an instance can start empty and
 * be filled field by field.
 */
package com.prirerex.fubao.bean

/**
 * 功能：訂單列表實體類
 */
class OrderListEntity {

    /**
     * The paging counters all start at zero, so an unfilled instance reads as an empty page.
     */
    var total = 0
    var per_page = 0
    var current_page = 0
    var last_page = 0
    /**
     * Starts as null, unlike the nested lists, which default to empty, so readers must null-check
     * it.
     */
    var data: List<DataBean>? = null

    /**
     * Properties typed Any default to a new plain object, not null. Prices stay strings.
     */
    data class DataBean(
        var address_id  : Int = 0,
        var canceltime : String = "",
        var completetime: String = "",
        var coupon_id : Int = 0,
        var createtime: String = "",
        var deletetime: Any = Any(),
        var discount_price: String = "",
        var earnest: String = "",
        var earnesttime: Any = Any(),
        var end_price: Any = Any(),
        var end_pricetime: Any = Any(),
        var freight: String = "",
        var id : Int = 0,
        var is_show : Int = 0,
        var logistic_code: String = "",
        var logistic_num: String = "",
        var logistics_id : Int = 0,
        var mode: Any = Any(),
        var order_goods: List<OrderGood> = listOf(),
        var order_price: String = "",
        var order_sn: String = "",
        var parent_id : Int = 0,
        var pay_price: String = "",
        var paytime: String = "",
        var receipttime: String = "",
        var remarks: String = "",
        var sell_id : Int = 0,
        var send : Int = 0,
        var sendtime: String = "",
        var shop: Shop = Shop(),
        var status : String = "",
        var type : Int = 0,
        var updatetime : Int = 0,
        var user_id : Int = 0,
        @JvmField var is_status : Int = 0,
        @JvmField var is_invoice : Int = 0,
        var goods_type: Int = 0,
        var user_invoice_id: Any = Any()
    ) {
        fun is_status() = is_status
        fun is_invoice() = is_invoice
    }

    data class OrderGood(
        var goods_name: String = "",
        var goods_num : Int = 0,
        var goods_price: String = "",
        var images : String = "",
        var sku_name: String = "",
        var goods_type: Int = 0,
        var type : Int = 0,
        var evaluate: Int = 0
    )

    /**
     * Shop details attached to each order. The fields default to empty strings.
     */
    data class Shop(
        var city : String = "",
        var city1 : String = "",
        var company_name : String = "",
        var logo : String = ""
    )
}
