package com.prirerex.fubao.bean

/**
 * One saved address as the edit screen reads it.
 */
class AddressInfoEntity {
    var name: String? = null
    var phone: String? = null
    var province_id: Int = 0
    var province: String? = null
    var city_id: Int = 0
    var city: String? = null
    var area_id: Int = 0
    var area: String? = null
    var label: String? = null
    var address: String? = null
    var is_default: Int = 0
}
