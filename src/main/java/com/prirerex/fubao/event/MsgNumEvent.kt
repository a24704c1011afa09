/*
 * Immutable holder of a single unread count, fixed at construction.
 */
package com.prirerex.fubao.event

class MsgNumEvent(
        val unread: Int)
