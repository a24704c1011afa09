/*
 * Holds one sample-goods payload: banners, basic goods and sample goods lists, all nullable and
 * null until assigned. The nested classes describe list items. Nothing here loads or validates
 * data, so callers fill each property and read it back unchanged.
 */
package com.prirerex.fubao.bean

class SampleGoodsEntity {
    /**
     * Each accessor here only reads or writes the backing field, so a list is stored as given.
     */
    var bannerList: MutableList<BannerEntity.DataBean>? = null
        get() = field
        set(value) {
            field = value
        }

    var is_basic: GoodsEntity? = null
        get() = field
        set(value) {
            field = value
        }

    var basicInfo: BasicListBean? = null
        /**
         * Renamed so the getter's JVM signature does not clash with getBasicInfo() below, which
         * returns the same field.
         */
        @JvmName("basicInfo") get() = field
        set(value) {
            field = value
        }

    var basicList: MutableList<BasicListBean>? = null
        get() = field
        set(value) {
            field = value
        }

    var is_sample_base: MutableList<GoodsEntity.DataBean>? = null
        /**
         * Renamed for the same reason: the getter would otherwise clash with the function
         * is_sample_base() below.
         */
        @JvmName("getIs_sample_base") get() = field
        set(value) {
            field = value
        }

    fun getBasicInfo() = basicInfo

    fun is_sample_base() = is_sample_base

    var is_sample_base_vr: MutableList<IsSampleBaseVrBean>? = null
        get() = field
        set(value) {
            field = value
        }

    class IsSampleBaseBean {

        var goods_id: Int = 0//商品ID
        var id: Int = 0
        var country_name: String? = null
        var country_name_en: String? = null
        var goods_name: String? = null//商品名字
        var goods_name_en: String? = null//商品名字英文
        var thumbnail: String? = null//商品图片
        var thumbnails: String? = null//商品图片
        var min_price: Double = 0.0//商品最小价格
        var profit_margin: String? = null//毛利率
    }

    class IsSampleBaseVrBean {            //样品商品

        var goods_id: Int = 0//商品ID
        var id: Int = 0
        var country_name: String? = null
        var country_name_en: String? = null
        var goods_name: String? = null//商品名字
        var goods_name_en: String? = null//商品名字英文
        var thumbnail: String? = null//商品图片
        var thumbnails: String? = null//商品图片
        var min_price: Double = 0.0//商品最小价格
        var profit_margin: String? = null//毛利率
    }

    class BasicListBean {     //国际基础商品

        var id: Int = 0//商品ID
        var country_name: String? = null
        @JvmField var name: String? = null//商品名字
        var img: String? = null//商品图片
        var imgs: MutableList<String>? = null

        fun getName() = name
    }
}
