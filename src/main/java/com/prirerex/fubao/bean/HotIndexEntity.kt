/*
 * Holds a hot-listing snapshot as plain nested classes with mutable properties and no logic. Every
 * object and list is nullable and starts as null, and every number starts at 0, so an instance can
 * be built empty and filled field by field. The top level groups hot goods, brands, countries,
 * banners, news, exhibitions and purchase entries. Goods and brands come wrapped with paging
 * counters. Readers must null-check each nested object and list before use.
 */
package com.prirerex.fubao.bean

class HotIndexEntity {

    var goodsHotList: GoodsHotListBean? = null
    var brandHotList: BrandHotListBean? = null
    var countryHotList: List<CountryHotListBean>? = null
    /**
     * Banner items reuse the DataBean type nested in BannerEntity rather than a class declared in
     * this file.
     */
    var banner: List<BannerEntity.DataBean>? = null
    var newsList: NewsListBean? = null
    var exhibitionList: List<ExhibitionListBean>? = null
    var purchaseList: List<PurchaseListBean>? = null

    class GoodsHotListBean {
        /**
         * Paging counters default to 0, so a missing counter cannot be told apart from a real
         * zero.
         */
        var total: Int = 0
        var per_page: Int = 0
        var current_page: Int = 0
        var last_page: Int = 0
        var data: List<DataBean>? = null

        class DataBean {

            var goods_id: Int = 0
            var goods_name: String? = null
            var country_name: String? = null
            /**
             * Margin and price are kept as strings, so any arithmetic or sorting needs parsing
             * first.
             */
            var profit_margin: String? = null
            var goods_name_en: String? = null
            var min_price: String? = null
            var thumbnail: String? = null
        }
    }

    class BrandHotListBean {

        var total: Int = 0
        var per_page: Int = 0
        var current_page: Int = 0
        var last_page: Int = 0
        var data: List<DataBeanX>? = null

        class DataBeanX {

            var brand_name: String? = null
            var logo: String? = null
            var brand_id: Int = 0
            var country_name: String? = null
        }
    }

    class CountryHotListBean {

        var country_name: String? = null
        var id: Int = 0
        var thumbnail: String? = null
        var national: String? = null
    }

    class PurchaseListBean {

        var id: Int = 0
        var goods_name: String? = null
    }

    class BannerBean {

        var img: String? = null
        var url: String? = null
        var id: Int = 0
        var title: String? = null
    }

    class NewsListBean {

        /**
         * A single sticky item is held apart from the ordinary list, and either may be null.
         */
        var sticky: StickyBean? = null
        var list: List<ListBean>? = null

        class StickyBean {

            var id: Int = 0

            var title: String? = null

        }

        class ListBean {

            var id: Int = 0

            var title: String? = null

        }
    }

    class ExhibitionListBean {

        var exhibition_id: Int = 0
        var read_num: Int = 0
        var exhibition_img: String? = null
        var exhibition_title: String? = null
        /**
         * The creation time stays a raw string; no date parsing or format check happens here.
         */
        var create_time: String? = null

    }
}
