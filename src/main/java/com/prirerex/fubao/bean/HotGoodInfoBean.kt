/*
 * Holds one goods record with its nested shop, comment, address and spec data as mutable data
 * classes whose property names match JSON keys. The annotation maps the one key whose spelling
 * differs from its property. Every property has a default, so each class gets a no-argument
 * constructor. When Gson fills the object, a missing key therefore keeps its default.
 */
package com.prirerex.fubao.bean

import com.google.gson.annotations.SerializedName

/**
 * Prices are kept as strings. Properties typed Any receive whatever JSON value arrives, such as a
 * string, number or map, because Gson picks the runtime type for Object fields. They can even
 * receive null despite the non-null type, so callers must check before casting.
 */
data class HotGoodInfoBean(
    var address: Address = Address(),
    var category_id: String = "",
    var cid1: Int = 0,
    var cid2: Int = 0,
    var collect_num: Int = 0,
    var collect_real: Int = 0,
    var collect_virtual: Int = 0,
    var createtime: Int = 0,
    var deletetime: Any = Any(),
    var earnest: String = "",
    var earnesttime: String = "",
    var endtime: String = "",
    var freight_id: Int = 0,
    var freight_type: Int = 0,
    var goodscontent: String = "",
    var id: Int = 0,
    var isReserve: Int = 0,
    var is_collect: Int = 0,
    var is_new: Any = Any(),
    var is_recommond: Int = 0,
    var is_ship: Int = 0,
    var keyword: String = "",
    var max_price: String = "",
    var min_price: String = "",
    var name: String = "",
    var send: Int = 0,
    var note: Any = Any(),
    var original_price: String = "",
    var paramsjson: Any = Any(),
    var sell_num: Int = 0,
    var sell_real: Int = 0,
    var sell_virtual: Int = 0,
    var shopInfo: ShopInfo = ShopInfo(),
    var shop_id: Int = 0,
    var sku_stock: Int = 0,
    var sort: Int = 0,
    var specList: List<Spec> = listOf(),
    var starttime: String = "",
    var state: Int = 0,
    var status: Int = 0,
    var thumbnailimage: String = "",
    var thumbnailimages: List<String> = listOf(),
    var type: Int = 0,
    var updatetime: Int = 0,
    var qqurl: String = "",
    var wxurl: String = "",
    @SerializedName("GoodsComment") var goodsComment: List<GoodsCommentItem> = listOf()
) {
        // The user property here resolves to the outer User with total_send declared below, not
        // the comment User. That User is scoped inside GoodsCommentItem and is not visible at this
        // level.
        data class ShopInfo(
            var avatar: String = "",
            var city: String = "",
            var nickname: String = "",
            var sell_num: Int = 0,
            var user: User = User()
        )
        // Here user resolves to the nested User with avatar and nickname, because the innermost
        // declaration shadows the outer User of the same name.
        data class GoodsCommentItem(
            var commentimages: List<String> = listOf(),
            var createtime: String = "",
            var deletetime: Any = Any(),
            var gid: Int = 0,
            var goods_name: String = "",
            var goods_sku_name: String = "",
            var id: Int = 0,
            var note: String = "",
            var order_goods_id: Int = 0,
            var order_id: Int = 0,
            var shop_star: Any = Any(),
            var sku_id: Int = 0,
            var star: Int = 0,
            var status: String = "",
            var type: Int = 0,
            var updatetime: Int = 0,
            var user: User = User(),
            var user_id: Int = 0
        ) {
            data class User(
                var avatar: String = "",
                var nickname: String = ""
            )
        }
        data class Address(
            var city: String = "",
            var is_default: Int = 0,
            var province: String = "",
            var user_id: Int = 0
        )
        // A Spec holds its option entries in values, each of type Value declared below.
        data class Spec(
            var createtime: Int = 0,
            var deletetime: Any = Any(),
            var gid: Int = 0,
            var id: Int = 0,
            var is_checked: Int = 0,
            var sort: Int = 0,
            var spec_name: String = "",
            var type: Int = 0,
            var updatetime: Int = 0,
            var values: List<Value> = listOf()
        )
        // This shares its simple name with the comment User, so code outside this class must write
        // HotGoodInfoBean.User or HotGoodInfoBean.GoodsCommentItem.User to choose one.
        data class User(
            var total_send: String = ""
        )
        data class Value(
            var createtime: Int = 0,
            var deletetime: Any = Any(),
            var gid: Int = 0,
            var id: Int = 0,
            var is_checked: Int = 0,
            var sid: Int = 0,
            var sort: Int = 0,
            var spec_val_name: String = "",
            var type: Int = 0,
            var updatetime: Int = 0
        )

}
