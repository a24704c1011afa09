/*
 * One news article under info: title, content, show_num and create_time.
 */
package com.prirerex.fubao.bean

class NewsInfoEntity {
    var info: InfoBean? = null

    class InfoBean {
        var title: String? = null
        var content: String? = null
        var show_num: Int = 0
        var create_time: String? = null
    }
}
