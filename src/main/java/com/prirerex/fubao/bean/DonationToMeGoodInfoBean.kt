/*
 * Models one goods record with its user's profile nested inside, plus an untyped address; defaults
 * at every level let an empty instance build without arguments.
 */
package com.prirerex.fubao.bean

data class DonationToMeGoodInfoBean(
    var address: Any = Any(),
    var goods: Goods = Goods()
) {
    data class Goods(
        var id: Int = 0,
        var images: List<String> = listOf(),
        var is_new: Int = 0,
        var name: String = "",
        var note: Any = Any(),
        var send: Int = 0,
        var user: User = User(),
        var user_id: Int = 0
    )

    /**
     * Nested inside Goods, which also stores user_id separately from this object's id.
     */
    data class User(
        var avatar: String = "",
        var id: Int = 0,
        var nickname: String = ""
    )
}
