/*
 * Holds the preview data for donating an item: an optional address, the goods record and an
 * integer logistics type. Every property is a mutable data-class property with a default, so each
 * class can be built with no arguments. Nested classes group the goods' category and owning user,
 * and equality and copy cover every constructor property.
 */
package com.prirerex.fubao.bean

/**
 * 捐赠物品预览
 */
data class DonationGoodsPreviewBean(

    // 地址
    var address: Address? = Address(),

    // 物品相关信息
    var goods: Goods = Goods(),

    // 物流类型
    var logistics: Int = 0
) {
    // 地址
    data class Address(
        var address: String = "",
        var city: String = "",
        var id: Int = 0,
        var name: String = "",
        var phone: String = "",
        var user_id: Int = 0,
        var province: String = "",
        var area: String = ""
    )

    /**
     * Fields typed Any default to a fresh plain Any object, not null. Because Any compares by
     * identity, two default Goods are never equal, and reading these fields needs a cast.
     */
    data class Goods(
        var address: Any = Any(),
        var area: Any = Any(),
        var category1: Category1 = Category1(),
        var cid1: Int = 0,
        var city: Any = Any(),
        var collect_num: Int = 0,
        var createtime: Int = 0,
        var deletetime: Any = Any(),
        var freight_id: Any = Any(),
        var freight_type: Int = 0,
        var goods_num: Any = Any(),
        var goodscontent: String = "",
        var id: Int = 0,
        var is_new: Any = Any(),
        var is_ship: String = "",
        var name: String = "",
        var note: Any = Any(),
        var price: String = "",
        var province: Any = Any(),
        var sell_num: Int = 0,
        var send: Int = 0,
        var shop_id: Int = 0,
        var sort: Int = 0,
        var state: String = "",
        var status: String = "",
        var thumbnailimage: String = "",
        var thumbnailimages: List<String> = listOf(),
        var uid: Int = 0,
        var updatetime: Int = 0,
        var usemobile: Any = Any(),
        var user: User = User(),
        var username: Any = Any()
    ) {
        /**
         * Only the category's name is held.
         */
        data class Category1(
            var name: String = ""
        )

        /**
         * Only the user's avatar and nickname are held.
         */
        data class User(
            var avatar: String = "",
            var nickname: String = ""
        )
    }
}
