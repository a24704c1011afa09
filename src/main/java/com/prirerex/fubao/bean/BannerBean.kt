/*
 * A list of banner entries: the class is itself an ArrayList of its nested item type.
 */
package com.prirerex.fubao.bean

class BannerBean : ArrayList<BannerBean.BannerBeanItem>(){
    /**
     * Every field has a default, so an item can be built with no arguments.
     */
    data class BannerBeanItem(
        var createtime: Int = 0,
        var deletetime: Any = Any(),
        var id: Int = 0,
        var image: String = "",
        var jump_type: Int = 0,
        var jump_value: String = "",
        var operater: String = "",
        var status: Int = 0,
        var title: String = "",
        var type: Int = 0,
        var updatetime: Int = 0
    )
}
