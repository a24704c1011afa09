/*
 * Carries a payment response: an order serial, an untyped data payload and an Info block of
 * signing fields, all defaulted so construction needs no arguments.
 */
package com.prirerex.fubao.bean

data class PayBean(
    var data: Any = Any(),
    var info: Info = Info(),
    var order_sn: String = ""
){
    /**
     * package is backticked because it is a Kotlin keyword.
     */
    data class Info(
        var info: String = "",
        var appid: String = "",
        var noncestr: String = "",
        var `package`: String = "",
        var partnerid: String = "",
        var prepayid: String = "",
        var sign: String = "",
        var timestamp: String = ""
    )
}
