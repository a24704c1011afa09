/*
 * Holds one donated goods record as a mutable data class; every property has a default, so an
 * instance can be built with no arguments and filled in field by field.
 */
package com.prirerex.fubao.bean

/**
 * Equality and hashCode cover all constructor properties, but each Any-typed field defaults to a
 * fresh Any(), so two default instances never compare equal.
 */
data class MyDonationGoodsInfo (
    var address: String="",
    var area: String="",
    var category1: Category1= Category1(),
    var cid1: Int=0,
    var city: String="",
    var cname: String="",
    var collect_num: Int=0,
    var createtime: Int=0,
    var deletetime: Any= Any(),
    var freight_id: Any= Any(),
    var freight_type: Int=0,
    var id: Int=0,
    var is_new: Int=0,
    var is_ship: String="",
    var name: String="",
    var note: Any= Any(),
    var price: String="",
    var province: String="",
    var sell_num: Int=0,
    var send: Int=0,
    var shop_id: Int=0,
    var sort: Int=0,
    var state: String="",
    var status: String="",
    var thumbnailimage: String="",
    var thumbnailimages: List<String> = emptyList(),
    var uid: Int=0,
    var updatetime: Int=0,
    var usemobile: String="",
    var user: User= User(),
    var user_avatar: String="",
    var user_id: Int=0,
    var user_nickname: String="",
    var weight: Weight= Weight(),
    var goodscontent: String="",
    var username: String=""
){
    /**
     * Category held in category1, with id defaulting to 0.
     */
    data class Category1(
        var id: Int=0,
        var name: String=""
    )
    data class Weight(
        var id: Int=0,
        var weight: String=""
    )
    /**
     * Owner summary held in user, alongside the flat user_* fields.
     */
    data class User(
        var avatar: String="",
        var id: Int=0,
        var nickname: String=""
    )
}
