/*
 * A country's name and content, wrapped in info.
 */
package com.prirerex.fubao.bean

class CountryViewEntity {
    var info: InfoBean? = null

    class InfoBean {
        var name: String? = null
        var content: String? = null
    }
}
