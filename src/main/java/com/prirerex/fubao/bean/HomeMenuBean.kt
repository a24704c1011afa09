/*
 * Wraps a nullable list of menu entries that stays null until assigned.
 */
package com.prirerex.fubao.bean

class HomeMenuBean {
    var list: ArrayList<DataBean>? = null

    /**
     * Being a data class, equals, hashCode and copy cover every constructor field, choose
     * included; only choose has a default (false), so all other fields must be passed.
     */
    data class DataBean(
        var createtime: Int,
        var description: String,
        var diyname: String,
        var flag: String,
        var flag_text: String,
        var id: Int,
        var image: String,
        var keywords: String,
        var name: String,
        var nickname: String,
        var pc_image: Any,
        var pid: Int,
        var status: String,
        var type: String,
        var types: String,
        var types_text: String,
        var updatetime: Int,
        var weigh: Int,

        var choose: Boolean = false
    )
}
