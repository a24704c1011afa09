/*
 * Holds one application's details: brand, country, contact name and mobile, level, company and
 * code.
 */
package com.prirerex.fubao.bean

class ApplicationDetailsEntity {
    var brand_name: String? = null
    var country: String? = null
    var name: String? = null
    var mobile: String? = null
    var level: Int = 0
    var company: String? = null
    var code: String? = null
}
