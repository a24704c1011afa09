/*
 * Holds one url and a list of urls, each defaulting to empty.
 */
package com.prirerex.fubao.bean

data class UploadImageBean(
    var all_url: List<String> = listOf(),
    var url: String = ""
)
