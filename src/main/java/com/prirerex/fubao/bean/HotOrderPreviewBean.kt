/*
 * Data classes describe an order preview as a tree: one delivery address, a total price, and a
 * list of shop groups, each holding its own list of item lines. Every property is a mutable var
 * with a default, so each class can be built with no arguments and filled in afterwards. Prices
 * and weights are kept as strings, while ids, counts, flags and times are Int.
 */
package com.prirerex.fubao.bean

/**
 * Top level of the tree: the address and the shop groups are nested values, and all_price is a
 * string rather than a number.
 */
data class HotOrderPreviewBean(
        var address: Address = Address(),
        var all_price: String = "",
        var goods: List<Good> = listOf(),
        var logistics: Int = 0,
        var send: Int = 0
) {

    /**
     * address :
     * area :
     * city :
     * id : 0
     * is_default : 0
     * name :
     * phone :
     * province :
     * user_id : 0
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
     * One shop's group within the preview: shop details, its freight and shop price, and the item
     * lines bought from that shop.
     */
    data class Good(
            var Freight: Int = 0,
            var avatar: String = "",
            var city: String = "",
            var goods: List<GoodX> = listOf(),
            var nickname: String = "",
            var shop_id: Int = 0,
            var shop_price: String = ""
    ) {

        /**
         * One item line. deletetime is typed Any and defaults to a new Any() object, not null.
         * Data class equality compares it by identity, so two otherwise default GoodX instances
         * are never equal.
         */
        data class GoodX(
                var all_price: String = "",
                var buy_num: Int = 0,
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
                var sku_name: String = "",
                var sku_stock: Int = 0,
                var sku_thumbnail: String = "",
                var starttime: Int = 0,
                var status: Int = 0,
                var thumbnailimage: String = "",
                var type: Int = 0,
                var updatetime: Int = 0,
                var weight: String = ""
        )
    }
}
