/*
 * Holds an optional list of entries with nullable text and image fields, in plain and _en forms,
 * and Int times that default to 0.
 */
package com.prirerex.fubao.bean

class AdvisoryEntity {
    /**
     * Stays null until assigned, so readers must handle null as well as empty.
     */
    var list: List<ListBean>? = null

    class ListBean {
        var content: String? = null
        var content_en: String? = null
        var create_time = 0
        var delete_time = 0
        var id = 0
        var img: String? = null
        var title: String? = null
        var title_en: String? = null
        var update_time = 0
    }
}
