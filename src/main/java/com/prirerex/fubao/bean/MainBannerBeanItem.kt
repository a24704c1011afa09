/*
 * One banner entry made of six non-null string fields; none has a default, so each must be
 * supplied.
 */
package com.prirerex.fubao.bean

data class MainBannerBeanItem (
    public var createtime : String,
    public var deletetime : String,
    public var id : String,
    public var image : String,
    public var name : String,
    public var updatetime : String,
)
