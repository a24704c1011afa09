/*
 * Holds one invoice header record as mutable properties, each with a default, so an instance can
 * be built with no arguments.
 */
package com.prirerex.fubao.bean

/**
 * Generated equals compares deletetime by identity, and each default instance gets its own fresh
 * Any(), so two default-built instances never compare equal.
 */
data class InvoiceHeadInfo(
    var apply_status: Int = 0,
    var bank: String = "",
    var bank_no: String? = "",
    var createtime: Int = 0,
    var deletetime: Any = Any(),
    var email: String = "",
    var enterprise_address: String = "",
    var enterprise_mobile: String = "",
    var id: Int = 0,
    var invoice_title: String = "",
    var invoice_txa: String = "",
    var invoice_type: String = "",
    var status: Int = 0,
    var type: Int = 0,
    var updatetime: Int = 0,
    var user_id: Int = 0
)
