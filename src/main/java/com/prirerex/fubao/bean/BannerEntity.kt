package com.prirerex.fubao.bean

class BannerEntity {
    var list: ArrayList<DataBean>? = null

    /**
     * jump_type tells what a tap opens (see jump): 1 goods of the given type, 3 an activity,
     * 4 a web page; jump_value is the id or the address.
     */
    class DataBean {
        var img: String? = null
        var title: String? = null
        var type: Int = 0
        var jump_type: Int = 0
        var jump_value: String = ""
    }
}
