package com.prirerex.fubao.bean

/**
 * The user's earlier search words.
 */
class RecordEntity {
    var list: List<String>? = null
}
