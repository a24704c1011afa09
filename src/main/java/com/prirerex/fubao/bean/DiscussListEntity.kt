/*
 * Holds one page of a paged list of comments, with page counters beside the entries; each entry
 * nests its author's display details, and every field has a default so each class can be built
 * with no arguments.
 */
package com.prirerex.fubao.bean

data class DiscussListEntity(
    var current_page: Int = 0,
    var `data`: List<Data> = listOf(),
    var last_page: Int = 0,
    var per_page: Int = 0,
    var total: Int = 0
) {
    /**
     * deletetime and shop_star are typed Any, so their defaults are bare objects, not null.
     */
    data class Data(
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
    )

    /**
     * Fields default to empty strings.
     */
    data class User(
        var avatar: String = "",
        var nickname: String = ""
    )
}
