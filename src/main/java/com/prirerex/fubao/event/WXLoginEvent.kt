package com.prirerex.fubao.event

/**
 * The code WeChat's sign-in returned, to be exchanged for a token.
 */
class WXLoginEvent(
        val unid: String)
