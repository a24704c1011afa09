/*
 * Holds an OAuth token response whose JSON keys match the property names directly.
 */
package com.prirerex.fubao.bean

data class WXLoginBean(
    var access_token: String = "",
    var expires_in: Int = 0,
    var openid: String = "",
    var refresh_token: String = "",
    var scope: String = "",
    var unionid: String = ""
)
