/*
 * Groups two exhibition lists, a news list and a single news item, and every field starts as null.
 */
package com.prirerex.fubao.bean

class ExhibitionIndexEntity {
    var exhibition1: List<ExhibitionBean>? = null
    var exhibition2: List<ExhibitionBean>? = null
    var news_list: List<NewsBean>? = null

    var news: NewsBean? = null


    /**
     * Both exhibition lists use this entry shape.
     */
    class ExhibitionBean {
        var create_time: String? = null
        var exhibition_id: Int = 0
        var exhibition_img: String? = null
        var exhibition_title: String? = null
        var read_num: Int = 0

    }

    class NewsBean {
        var id: Int = 0
        var title: String? = null
    }
}
