/*
 * A list of levels, each only an id and name.
 */
package com.prirerex.fubao.bean

class LevelListEntity {
    var list: ArrayList<DataBean>? = null

    class DataBean {
        var id: Int = 0
        var name: String? = null
    }
}
