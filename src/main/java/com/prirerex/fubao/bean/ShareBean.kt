/*
 * Carries a single share URL, which is empty by default.
 */
package com.prirerex.fubao.bean

data class ShareBean(
        var url: String = ""
)
