/*
 * Pairs a string-to-string result map with one of five PayEventType tags; the constructor sets
 * both, yet both stay reassignable afterwards.
 */
package com.prirerex.fubao.event

class PayEvent {
    var mResult: Map<String, String>
    var eventType: PayEventType

    constructor(result: Map<String, String>, eventType: PayEventType) {
        this.mResult = result
        this.eventType = eventType
    }

    enum class PayEventType {
        EXCHANGE_GOODS,
        HOT_GOODS,
        DONATION_GOODS,
        ORDER_INFO,
        BALANCE
    }
}
