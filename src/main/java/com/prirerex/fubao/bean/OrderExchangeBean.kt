/*
 * Holds one order's data as mutable data classes: an address, a total price, a logistics value and
 * goods, with the goods carrying a nested Admin record. Every property has a default, so each
 * class can be built with no arguments and filled in afterwards.
 */
package com.prirerex.fubao.bean

/**
 * address is the only nullable property, so readers must null-check it even though it starts as an
 * empty Address.
 */
data class OrderExchangeBean(
    var address: Address? = Address(),
    var all_price: Int = 0,
    var goods: Goods = Goods(),
    var logistics: Int = 0
){
    /**
     * is_default is an Int flag rather than a Boolean, defaulting to 0.
     */
    data class Address(
        var address: String = "",
        var area: String = "",
        var city: String = "",
        var id: Int = 0,
        var is_default: Int = 0,
        var name: String = "",
        var phone: String = "",
        var province: String = "",
        var user_id: Int = 0
    )
    /**
     * Fields typed Any default to a new bare object rather than null, so their values need a type
     * check before use; min_price and max_price are strings.
     */
    data class Goods(
        var admin: Admin = Admin(),
        var avatar: String = "",
        var category_id: String = "",
        var cid1: Int = 0,
        var cid2: Int = 0,
        var city: String = "",
        var collect_num: Int = 0,
        var collect_real: Int = 0,
        var collect_virtual: Int = 0,
        var createtime: Int = 0,
        var deletetime: Any = Any(),
        var freight_id: Int = 0,
        var freight_type: Int = 0,
        var goods_num: Int = 0,
        var goodscontent: String = "",
        var id: Int = 0,
        var is_new: Any = Any(),
        var is_recommond: Int = 0,
        var is_ship: Int = 0,
        var keyword: String = "",
        var max_price: String = "",
        var min_price: String = "",
        var name: String = "",
        var nickname: String = "",
        var note: Any = Any(),
        var paramsjson: Any = Any(),
        var sell_num: Int = 0,
        var sell_real: Int = 0,
        var sell_virtual: Int = 0,
        var send: Int = 0,
        var shop_id: Int = 0,
        var sku_name: String = "",
        var sort: Int = 0,
        var state: Int = 0,
        var status: Int = 0,
        var thumbnailimage: String = "",
        var thumbnailimages: List<String> = listOf(),
        var updatetime: Int = 0
    )

    /**
     * Reached through Goods.admin; every field defaults to an empty string.
     */
    data class Admin(
        var city1: String = "",
        var company_name: String = "",
        var logo: String = ""
    )
}
