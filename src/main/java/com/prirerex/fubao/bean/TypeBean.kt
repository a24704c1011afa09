/*
 * Holds a nullable list of entries whose choose flag defaults to false and is changed through
 * setChoose.
 */
package com.prirerex.fubao.bean

class TypeBean {
    @JvmField var list:ArrayList<DataBean>?=null

    fun getList() = list

    data class DataBean(
        var createtime: Int,
        var description: String,
        var diyname: String,
        var flag: String,
        var flag_text: String,
        @JvmField var id: Int,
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
        @JvmField var choose:Boolean = false
    ) {
        fun getId() = id

        fun setChoose(choose: Boolean) {
            this.choose = choose
        }
    }
}
