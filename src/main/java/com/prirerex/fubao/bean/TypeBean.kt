package com.prirerex.fubao.bean

class TypeBean {
    var list:ArrayList<DataBean>?=null

    /**
     * choose starts false and is the only field with a default; every other field must be
     * supplied.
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
        var choose:Boolean = false
    )
}
