/*
 * Holds one donated good's details together with its owner's profile and address, all as mutable
 * properties whose defaults allow construction with no arguments.
 */
package com.prirerex.fubao.bean

/**
 * Each Any-typed default is a new plain object that equals only itself, so two default-built beans
 * are never equal.
 */
data class DonationGoodInfoBean(
    var area: Any = Any(),
    var cid1: Int = 0,
    var city: Any =  Any(),
    var goodscontent: String = "",
    var id: Int = 0,
    var is_collect: Int = 0,
    var is_new: Any =  Any(),
    var name: String = "",
    var province: Any =  Any(),
    var send: Int = 0,
    var shop_id: Int = 0,
    var sort: Int = 0,
    var thumbnailimage: String = "",
    var thumbnailimages: List<String> = listOf(),
    var uid: Int = 0,
    var user: User = User(),
    var qqurl: String = "",
    var wxurl: String = "",
    var user_address: UserAddress? = UserAddress()
) {
    /**
     * Holds the owner's send count both as an Int and as a String.
     */
    data class User(
        var contribution_level: Any = Any(),
        var id: Int = 0,
        var nickname: String = "",
        var send: Int = 0,
        var type: String = "",
        var total_send: String = "",
        var mobile: String = ""
    )

    /**
     * The outer user_address defaults to this instance but may be set to null.
     */
    data class UserAddress(
        var city: String = "",
        var id: Int = 0,
        var province: String = "",
        var status: Int = 0,
        var user_id: Int = 0
    )
}
