package com.prirerex.fubao.bean

class CountryIndexEntity {
    var info: InfoBean? = null

    /**
     * is_have is 1 when the country has culture goods.
     */
    class InfoBean {
        var id: Int = 0
        var name: String? = null
        @JvmField var is_have: Int = 0
        var propaganda: MutableList<String>? = null
        var cateList: List<CateListBean>? = null
        var cateList2: List<CateListBean>? = null

        fun is_have() = is_have

        /**
         * img is a local drawable, set only for the culture entry the screen adds itself.
         */
        class CateListBean {
            var id: Int = 0
            var name: String? = null
            var thumbnail: String? = null
            var img: Int = 0
            var type: Int = 0
            @JvmField var is_have: Int = 0

            fun is_have() = is_have
        }
    }
}
