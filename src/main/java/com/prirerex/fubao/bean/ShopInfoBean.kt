/*
 * Holds a shop info response: one page of goods, two URL strings and the shop itself. Every
 * property has a default, so Kotlin gives each class a no-argument constructor and fields missing
 * from the JSON keep those defaults.
 */
package com.prirerex.fubao.bean

import com.google.gson.annotations.SerializedName

/**
 * Describe:  店铺信息
 */
data class ShopInfoBean(
    var goods: Goods = Goods(),
    var qqurl: String = "",
    var wxurl: String = "",
    var shop: Shop = Shop()
) {
    /**
     * One page of results, where current_page runs up to last_page, data holds at most per_page
     * items, and total counts items across all pages.
     */
    data class Goods(
        var current_page: Int = 0,
        var data: List<Data> = listOf(),
        var last_page: Int = 0,
        var per_page: Int = 0,
        var total: Int = 0
    )

    data class Shop(
        var avatar: String = "",
        var goodsNum: Int = 0,
        var id: Int = 0,
        @JvmField var is_collect: Int = 0,
        var nickname: String = "",
        var shop_id: Int = 0
    ) {
        fun is_collect() = is_collect
    }

    /**
     * Only userCollect reads a differently named JSON key, "UserCollect"; the others use their own
     * names. Prices stay strings, and type stays null when absent.
     */
    data class Data(
        var category_id: String = "",
        var cid1: Int = 0,
        var cid2: Int = 0,
        var id: Int = 0,
        var min_price: String = "",
        var name: String = "",
        var sell_num: Int = 0,
        var send: Int = 0,
        var shop_id: Int = 0,
        var sort: Int = 0,
        var type: Int? = null,
        @SerializedName("UserCollect") var userCollect: Int = 0,
        var original_price: String = "",
        var thumbnailimage: String = ""
    )
}
