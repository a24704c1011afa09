/*
 * A continent page: banners that jump opens, and its hot countries with name and thumbnail.
 */
package com.prirerex.fubao.bean

class ContinentListEntity {
    var banner: List<BannerEntity.DataBean>? = null
    var countryHotList: List<CountryHotListBean>? = null

    class CountryHotListBean {
        var id: Int = 0
        var country_name: String? = null
        var thumbnail: String? = null
    }
}
