package com.prirerex.fubao.bean

/**
 * The purchase page's two sections: list1 whole-order purchases, list2 the second section.
 */
class PurchaseListEntity {
    var list1: MutableList<ListBean>? = null
    var list2: MutableList<ListBean>? = null

    class ListBean {
        var id: Int = 0
        var goods_name: String? = null
        var goods_num: Int = 0
        var end_time: Int = 0
    }
}
