/*
 * Lets a sectioned list mix header rows with goods-log item rows.
 */
package com.prirerex.fubao.bean

import com.chad.library.adapter.base.entity.SectionEntity

class FootPrintSection : SectionEntity<GoodsLogEntity.DataBean.ArrBean> {
    constructor(isHeader: Boolean, header: String) : super(isHeader, header) {}
    /**
     * Item row: holds one entry and no header text.
     */
    constructor(t: GoodsLogEntity.DataBean.ArrBean) : super(t)
}
