/*
 * Holds one record's fields, each defaulted so every property has a value when unset.
 */
package com.prirerex.fubao.bean

data class HuoDongListBeanItem(
    var content: String = "",
    var createtime: String = "",
    var deletetime: Any = Any(),
    var endtime: String = "",
    var goods_ids: String = "",
    var id: Int = 0,
    var image: String = "",
    var name: String = "",
    var starttime: String = "",
    var status: String = "",
    var updatetime: Int = 0
)
