/*
 * One page of purchases: last_page, and entries shaped like PurchaseListEntity.ListBean.
 */
package com.prirerex.fubao.bean

class PurchaseMoreEntity {
    var last_page: Int = 0
    var data: List<DataBean>? = null

    class DataBean {
        var id: Int = 0
        var goods_name: String? = null
        var goods_num: Int = 0
        var end_time: Int = 0
    }
}
