/*
 * Holds a nullable list of exhibition entries and a separate count that defaults to zero.
 */
package com.prirerex.fubao.bean

class ExhibitionListEntity {
    var list: List<ListBean>? = null
    var count: Int = 0

    /**
     * Same fields as ExhibitionIndexEntity.ExhibitionBean, but the two are distinct types.
     */
    class ListBean {
        var create_time: String? = null
        var exhibition_id: Int = 0
        var exhibition_img: String? = null
        var exhibition_title: String? = null
        var read_num: Int = 0
    }
}
