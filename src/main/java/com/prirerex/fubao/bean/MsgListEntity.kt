/*
 * Pairs two message records, status0 and status1, and every field in them defaults to zero or an
 * empty string.
 */
package com.prirerex.fubao.bean

data class MsgListEntity(
    var status0: Status0 = Status0(),
    var status1: Status1 = Status1()
) {
    data class Status0(
        var id: Int = 0,
        var status: String = "",
        var title: String = "",
        var user_id: Int = 0
    )

    /**
     * Status1 has the same fields as Status0 but is a separate type, so one can't be assigned
     * where the other is expected.
     */
    data class Status1(
        var id: Int = 0,
        var status: String = "",
        var title: String = "",
        var user_id: Int = 0
    )
}
