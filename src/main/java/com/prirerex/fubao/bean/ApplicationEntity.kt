/*
 * A list of applications, each with its id, company, country and create_time.
 */
package com.prirerex.fubao.bean

class ApplicationEntity {
    var data: List<DataBean>? = null

    class DataBean {
        var id: Int = 0
        var company: String? = null
        var country: String? = null
        var create_time: String? = null
    }
}
