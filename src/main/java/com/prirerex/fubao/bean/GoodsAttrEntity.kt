/*
 * Holds one goods attribute record under info; every property has a default, so both classes can
 * be built with no arguments and filled afterwards.
 */
package com.prirerex.fubao.bean

data class GoodsAttrEntity(
    var info: Info = Info()
) {
    data class Info(
        var createtime: Int = 0,
        var deletetime: Any = Any(),
        var gid: Int = 0,
        var id: Int = 0,
        var original_price: String = "",
        var price: String = "",
        var earnest: String = "",
        var price1: String = "",
        var sku_data: String = "",
        var sku_name: String = "",
        var sku_stock: Int = 0,
        var sku_thumbnail: String = "",
        var status: Int = 0,
        var type: Int = 0,
        var goods_type: Int = 0,
        var updatetime: Int = 0,
        var weight: String = ""
    )
}
