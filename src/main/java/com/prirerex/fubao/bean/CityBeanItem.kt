/*
 * One city entry, a name and an id, both defaulted so it builds with no arguments.
 */
package com.prirerex.fubao.bean

data class CityBeanItem(
    var city: String="",
    var id: Int=0
)
