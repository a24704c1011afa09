/*
 * Holds one record's fields in a mutable data class where every property has a default, so an
 * instance can be built with no arguments and no property starts out null.
 */
package com.prirerex.fubao.bean

/**
 * Fields typed Any default to a fresh Any() object rather than null, so readers must check the
 * runtime type before use; list fields default to empty lists.
 */
data class FixedPointDonationInfoBean(
    var address: String = "",
    var admin_id: Int = 0,
    var alipay: String = "",
    var bank_card: String = "",
    var business: String = "",
    var cate_id: Int = 0,
    var certificate_image: List<Any> = listOf(),
    var city: String = "",
    var city1: String = "",
    var cname: String = "",
    var company_name: String = "",
    var corp_mobile: Any = Any(),
    var corp_sfzf: Any = Any(),
    var corp_sfzz: List<Any> = listOf(),
    var corp_username: Any = Any(),
    var createtime: Int = 0,
    var deletetime: Any = Any(),
    var desc: String = "",
    var id: Int = 0,
    var image: List<Any> = listOf(),
    var logo: String = "",
    var mobile: String = "",
    var shopcate_id: Int = 0,
    var status: Int = 0,
    var type: Int = 0,
    var updatetime: Int = 0,
    var user_id: Int = 0,
    var username: String = ""
)
