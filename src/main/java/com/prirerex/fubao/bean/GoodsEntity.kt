/*
 * Holds one page of goods: counters for total, page size, current page and last page, plus a
 * nullable list of DataBean items, each with three nested category records. There is no logic
 * beyond plain assignment.
 */
package com.prirerex.fubao.bean

class GoodsEntity {
    var total: Int = 0
    var per_page: Int = 0
    var current_page: Int = 0
    var last_page: Int = 0
    @JvmField var data: List<DataBean>? = null

    fun setData(data: List<DataBean>?) {
        this.data = data
    }

    data class DataBean(
        var brand_id: Int,
        var category1: Category1,
        var category2: Category2,
        var category2_id: Int,
        var category3: Category3,
        var category3_id: Int,
        var category_id: Int,
        var content: String,
        var createtime: Int,
        var goods_images: List<String>,
        var goods_price: Int,
        var goods_price_max: Int,
        var id: Int,
        var name: String,
        var recommend: String,
        var sold_number: Int,
        var status: String,
        var thumbnail_image: String,
        var updatetime: Int
    )

    data class Category1(
            var flag_text: String,
            var name: String,
            var types_text: String
    )

    data class Category2(
            var flag_text: String,
            var name: String,
            var types_text: String
    )

    /**
     * Unlike the other two category types, name here is Any, so readers must check its type before
     * use.
     */
    data class Category3(
            var flag_text: String,
            var name: Any,
            var types_text: String
    )
}
