package com.prirerex.fubao.bean

/**
 * An uploaded image's address.
 */
class ImageEntity {
    var url: String? = null
}
