/*
 * News entries sit two levels deep, in list.data, each with id, title, img and create_time.
 */
package com.prirerex.fubao.bean

class NewsListEntity {
    var list: ListBean? = null

    class ListBean {
        var data: List<DataBean>? = null

        class DataBean {
            var id: Int = 0
            var title: String? = null
            var img: String? = null
            var create_time: String? = null
        }
    }
}
