/*
 * The brand home page in one reply: banners shaped as jump reads them, plus hatchList, oemList and
 * cateList. Entries of hatchList and oemList have the same fields but are separate classes, so one
 * list cannot hold both.
 */
package com.prirerex.fubao.bean

class BrandIndexEntity {
    var bannerList: List<BannerEntity.DataBean>? = null
    var hatchList: List<HatchListBean>? = null
    var oemList: List<OemListBean>? = null
    var cateList: List<CateListBean>? = null

    class HatchListBean {
        var id: Int = 0
        var name: String? = null
        var country: String? = null
        var logo: String? = null
    }

    class OemListBean {
        var id: Int = 0
        var name: String? = null
        var country: String? = null
        var logo: String? = null
    }

    class CateListBean {
        var id: Int = 0
        var name: String? = null
        var thumbnail: String? = null
    }
}
