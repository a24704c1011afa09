/*
 * Models a shopping cart as a list of shops, each holding its goods. Every property is a mutable
 * var with a default, so each class can be built with no arguments and filled in later; choose and
 * is_del exist at both shop and good level, and nothing here keeps them in step.
 */
package com.prirerex.fubao.bean

data class ShopCartEntity(
    var list: List<ShopCartEntity.ShopBean> = listOf()
) {
    data class ShopBean(
        var avatar: String = "",
        var goods: List<Good> = listOf(),
        var shop_id: Int = 0,
        var shop_name: String = "",
        var shop_price: Int = 0,
        var choose:Boolean = false,
        var is_del:Boolean = false
    )

    /**
     * Prices, quantity and weight are strings while ids, stock and times are ints, so sums need
     * parsing first.
     */
    data class Good(
        var all_price: String = "",
        var buy_num: String = "",
        var canPay: Int = 0,
        var createtime: Int = 0,
        var deletetime: Any = Any(),
        var earnest: String = "",
        var endtime: Int = 0,
        var freight_id: Int = 0,
        var freight_type: Int = 0,
        var gid: Int = 0,
        var goods_name: String = "",
        var id: Int = 0,
        var is_ship: Int = 0,
        var original_price: String = "",
        var price: String = "",
        var price1: String = "",
        var shop_id: Int = 0,
        var sku_data: String = "",
        var sku_id: Int = 0,
        var sku_name: String = "",
        var sku_stock: Int = 0,
        var sku_thumbnail: String = "",
        var starttime: Int = 0,
        var status: Int = 0,
        var thumbnailimage: String = "",
        var type: Int = 0,
        var updatetime: Int = 0,
        var weight: String = "",
        var choose:Boolean = false,
        var is_del:Boolean = false
    )
}
