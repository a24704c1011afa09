/*
 * Models one donated-goods record as mutable properties, each with a default, nesting a Donor and
 * a Weight; being a data class, it compares and copies by these properties.
 */
package com.prirerex.fubao.bean

/**
 * Fields typed Any default to a fresh plain Any() object rather than null, so they hold no usable
 * value until assigned.
 */
data class DonationGoodsInfo(
        var address: String = "",
        var city: String = "",
        var createtime: Int = 0,
        var deletetime: Any = Any(),
        var donate_address: Any = Any(),
        var donate_city: Any = Any(),
        var donate_mobile: Any = Any(),
        var donate_name: Any = Any(),
        var donor: Donor = Donor(),
        var freight_id: Any = Any(),
        var freight_type: Any = Any(),
        var id: Int = 0,
        var images: List<String> = listOf(),
        var is_new: Int = 0,
        var is_ship: Any = Any(),
        var logistic_num: String = "",
        var mobile: String = "",
        var name: String = "",
        var note: Any = Any(),
        var order_no: String = "",
        var price: String = "",
        var shop_id: Int = 0,
        var status: Int = 0,
        var uid: Int = 0,
        var updatetime: Int = 0,
        var user_id: Int = 0,
        var weight: Weight = Weight(),
        var goodscontent: String = "",
        var username: Any = Any()
) {

    /**
     * The weight value is kept as a String beside an Int id.
     */
    data class Weight(
            var id: Int = 0,
            var weight: String = ""
    )

    /**
     * total_send is held as a String, so arithmetic needs parsing first.
     */
    data class Donor(
            var nickname: String = "",
            var total_send: String = ""
    )
}
