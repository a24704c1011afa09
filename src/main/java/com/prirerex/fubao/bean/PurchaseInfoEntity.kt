package com.prirerex.fubao.bean

/**
 * One purchase request; end_time is a Unix time in seconds, file_urls the attached PDF.
 */
class PurchaseInfoEntity {
    var company: String? = null
    var goods_name: String? = null
    var goods_num: Int = 0
    var end_time: Int = 0
    var email: String? = null
    var description: String? = null
    var country_name: String? = null
    var province_name: String? = null
    var city_name: String? = null
    var port: String? = null
    var address: String? = null
    var imgs: List<String>? = null
    var file_urls: String? = null
}
