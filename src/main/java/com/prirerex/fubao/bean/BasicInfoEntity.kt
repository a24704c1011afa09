/*
 * Basic information of a place: name, content, country, province, city, address, and coordinates
 * as strings.
 */
package com.prirerex.fubao.bean

class BasicInfoEntity {
    var name: String? = null
    var content: String? = null
    var country_name: String? = null
    var pro_name: String? = null
    var city_name: String? = null
    var address: String? = null
    var latitude: String? = null
    var longitude: String? = null
}
