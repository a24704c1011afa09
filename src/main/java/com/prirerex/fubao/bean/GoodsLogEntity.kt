/*
 * Plain mutable holders for a paged list of goods records grouped by a time string: the outer
 * class keeps page counters and the groups, and each group keeps its items.
 */
package com.prirerex.fubao.bean

class GoodsLogEntity {
    var total: Int = 0
    var per_page: Int = 0
    var current_page: Int = 0
    var last_page: Int = 0
    /**
     * Null until assigned, so callers must tell a missing list apart from an empty one.
     */
    var data: ArrayList<DataBean>? = null

    class DataBean {
        var time: String? = null
        var arr: List<ArrBean>? = null

        class ArrBean {
            var goods_id: Int = 0
            var goods_name: String? = null
            var goods_name_en: String? = null
            var min_price: String? = null
            var thumbnail: String? = null
            var profit_margin: String? = null
            var country_name: String? = null
            var country_name_en: String? = null

            var create_time: String? = null

            var goods_attr_name: String? = null
            var goods_attr_logo: String? = null
            var thumbnails: String? = null
            var id: Int = 0
        }
    }
}
