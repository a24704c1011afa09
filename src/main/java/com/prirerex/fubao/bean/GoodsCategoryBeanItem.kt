/*
 * Holds one goods category record in mutable fields, each defaulting to zero or an empty string,
 * so an instance can be built with no arguments.
 */
package com.prirerex.fubao.bean

/**
 * Generated equals, hashCode and copy cover all seventeen fields.
 */
data class GoodsCategoryBeanItem(
     var createtime: Int=0,
     var description: String = "",
     var diyname: String = "",
     var flag: String ="",
     var id: Int=0,
     var image: String ="",
     var keywords: String = "",
     var name: String= "",
     var nickname: String = "",
     var pc_image:String = "",
     var pid: Int =0,
     var status: String = "",
     var type: String ="",
     var types: String = "",
     var types1: String = "",
     var updatetime: Int=0,
     var weigh: Int=0
)
