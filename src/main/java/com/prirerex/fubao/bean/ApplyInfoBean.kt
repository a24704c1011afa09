/*
 * Holds one record of text, numeric and image-list fields as mutable properties, each with a
 * non-null default, so an instance can be built empty and filled field by field.
 */
package com.prirerex.fubao.bean

/**
 * Equality, hashCode and copy cover all 29 properties. Each default Any() is a new object compared
 * by identity, so two beans created with defaults are not equal.
 */
data class ApplyInfoBean(
    var address: String = "",
    var admin_id: Int = 0,
    var alipay: String = "",
    var bank_card: String = "",
    var business: String = "",
    var cate_id: Any = Any(),
    var certificate_image: List<String> = listOf(),
    var city: String = "",
    var city1: String = "",
    var company_name: String = "",
    var corp_mobile: String = "",
    var corp_sfzf: Any = Any(),
    var corp_sfzz: List<String> = listOf(),
    var corp_username: String = "",
    var createtime: Int = 0,
    var deletetime: Any = Any(),
    var desc: String = "",
    var id: Int = 0,
    var image: List<String> = listOf(),
    var logo: String = "",
    var mobile: String = "",
    var note: Any = Any(),
    var shopcate_id:Int = 0,
    var status: Int = 0,
    var type: Int = 0,
    var updatetime: Int = 0,
    var user_id: Int = 0,
    var username: String = "",
    var cname:String=""
)
