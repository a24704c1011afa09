/*
 * Holds one page of invoice records: the outer fields give the page position and counts, and each
 * Data entry describes one invoice.
 */
package com.prirerex.fubao.bean

data class MyInvoiceListBean(
    var current_page: Int=0,
    var data: List<Data> = listOf(),
    var last_page: Int=0,
    var per_page: Int=0,
    var total: Int=0
) {
    data class Data(
        var apply_status: Int=0,
        var bank: Any = Any(),
        var bank_no: Any= Any(),
        var createtime: Int=0,
        var deletetime: Any = Any(),
        var email: String="",
        var enterprise_address: Any= Any(),
        var enterprise_mobile: Any= Any(),
        var id: Int=0,
        var invoice_title: String="",
        var invoice_txa: Any= Any(),
        var invoice_type: String="",
        var status: Int=0,
        var type: Int=0,
        var updatetime: Int=0,
        var user_id: Int=0
    )
}
