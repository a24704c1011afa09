/*
 * Holds a goods record as plain mutable fields, with category, attribute and value types nested
 * inside it, plus holder types for parameters, export countries and discussion lists. Members
 * carry no logic beyond Kotlin's generated accessors and, for the data classes, equality and copy.
 * Nested types are not inner, so each can be built without an outer instance.
 */
package com.prirerex.fubao.bean

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor;
 * strings and lists start as null, numbers as 0.
 */
class GoodsInfoEntity(
    var brand_id: Int= 0,
    var category1: Category1?=null,
    var category2: Category2?=null,
    var category2_id: Int=0,
    var category3: Category3?=null,
    var category3_id: Int=0,
    var category_id: Int=0,
    var content: String?=null,
    var createtime: Int=0,
    var goods_attr: List<GoodsAttr>?=null,
    var goods_images: List<String>?=null,
    var goods_price: Int=0,
    var goods_price_max: Int=0,
    var id: Int=0,
    var is_check: Int=0,
    var name: String?=null,
    var recommend: String?=null,
    var sold_number: Int=0,
    var status: String?=null,
    var stock: Int=0,
    var thumbnail_image: String?=null,
    var updatetime: Int=0
) {
    data class Category1(
        var flag_text: String,
        var name: String,
        var types_text: String
    )

    data class Category2(
        var flag_text: String,
        var name: String,
        var types_text: String
    )

    /**
     * Unlike the other category types, name is typed Any, so callers must check its type before
     * using it as text.
     */
    data class Category3(
        var flag_text: String,
        var name: Any,
        var types_text: String
    )

    data class GoodsAttr(
        var attr_value: List<AttrValue>,
        var createtime: Int,
        var deletetime: Any,
        var goods_id: Int,
        var id: Int,
        var name: String,
        var updatetime: Int
    )

    data class AttrValue(
        var createtime: Int,
        var deletetime: Any,
        var goods_specification_key_id: Int,
        var id: Int,
        var updatetime: Int,
        var value: String
    )

    class ParameterListBean(){
        var parameter:String?=null
        var parameter_value:String?=null
    }

    class ExportCountryNameBean(){
        var id=0
        var name:String?=null
        var thumbnail:String?=null
    }

    class DiscussBean(){
        var count=0
        var list:List<ListBean>?=null

        class ListBean{
            var sku_name:String?=null
            var comment:String?=null
            var reply:String?=null
            var goods_evaluation=0
            var brand_evaluation=0
            var platform_evaluation=0
            /**
             * This time field is a Long, while the other time fields in this file are Int.
             */
            var create_time=0L
            var nickname:String?=null
            var avatar:String?=null
            var img:List<String>?=null
        }
    }
}
