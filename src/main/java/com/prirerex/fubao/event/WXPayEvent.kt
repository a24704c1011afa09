package com.prirerex.fubao.event

/**
 * WeChat Pay's outcome: 1 paid, 2 failed, 3 cancelled.
 */
class WXPayEvent(
        val message: Int)
