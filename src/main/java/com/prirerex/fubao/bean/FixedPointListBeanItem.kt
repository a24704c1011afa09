/*
 * One entry of a page's data list, defaulting to empty and zero.
 */
package com.prirerex.fubao.bean

data class FixedPointListBeanItem(
    var company_name: String = "",
    var desc: String = "",
    var id: Int = 0
)
