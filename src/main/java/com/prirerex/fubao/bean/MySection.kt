/*
 * Wraps either a header string or a Cid3ListBean item as one entry of a sectioned list, with brand
 * and cid set after construction.
 */
package com.prirerex.fubao.bean

import com.chad.library.adapter.base.entity.SectionEntity

class MySection : SectionEntity<CatNextListEntity.Cid2ListBean.Cid3ListBean> {

    @JvmField var brand = false
    var isBrand: Boolean get() = brand
        set(value) { brand = value }
    var cid = 0


    constructor(isHeader: Boolean, header: String) : super(isHeader, header)
    constructor(t: CatNextListEntity.Cid2ListBean.Cid3ListBean) : super(t)
}
