/*
 * Immutable holder of one integer order_type code, fixed at construction.
 */
package com.prirerex.fubao.event

class OrderTypeEvent(
        val order_type: Int)
