/*
 * Holds one order's serial number, info text and payment flag.
 */
package com.prirerex.fubao.bean

data class OrderBean(
    var order_sn: String,
    var info: String,
    @JvmField var is_pay: String
) {
    /**
     * Gives callers a method returning the raw is_pay string, not a boolean.
     */
    fun is_pay() = is_pay
}
