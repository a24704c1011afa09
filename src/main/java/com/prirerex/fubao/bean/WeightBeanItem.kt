/*
 * Mutable data record whose generated equals compares all six properties, deletetime included.
 */
package com.prirerex.fubao.bean

data class WeightBeanItem(
        var createtime: Int = 0,
        var deletetime: Any = Any(),
        var id: Int = 0,
        var price: String = "",
        var updatetime: Int = 0,
        var weight: String = ""
)
