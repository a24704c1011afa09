/*
 * Holds one invoice record as mutable properties: text fields, numeric ids, status codes and
 * timestamps.
 */
package com.prirerex.fubao.bean

/**
 * Every parameter has a default, so Kotlin on the JVM also generates a no-argument constructor,
 * and equals and copy cover all eighteen properties.
 */
data class   InvoiceInfoBean(
    var bank: String = "",
    var bank_no: String = "",
    var createtime: String = "",
    var deletetime: Any = Any(),
    var email: String = "",
    var enterprise_address: String = "",
    var enterprise_mobile: String = "",
    var id: Int = 0,
    var invoice_title: String = "",
    var invoice_txa: String = "",
    var invoice_type: String = "",
    var order_id: Int = 0,
    var price: String = "",
    var status: Int = 0,
    var type: Int = 0,
    var types: Int = 0,
    var updatetime: Int = 0,
    var user_id: Int = 0
)
