/*
 * Holds one address record. Every field has a default, so it can be built with no arguments, and
 * equals compares all fourteen fields.
 */
package com.prirerex.fubao.bean

data class AddressEntityItem(
    var address: String = "",
    var area: String = "",
    var area_id: String = "",
    var city: String = "",
    var city_id: String = "",
    var create_time: String = "",
    var delete_time: String = "",
    var id: Int = 0,
    var is_default: Int = 0,
    var name: String = "",
    var phone: String = "",
    var province: String = "",
    var province_id: String = "",
    var user_id: String = ""
)
