/*
 * Binds purchase list entries: the goods name, the caigoushuliang string followed by the goods
 * count, and the end time shown as a year-month-day date.
 */
package com.prirerex.fubao.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.PurchaseListEntity
import com.prirerex.fubao.utils.AppUtils

class PruchaseItemAdapter(data: MutableList<PurchaseListEntity.ListBean>?) :
    BaseQuickAdapter<PurchaseListEntity.ListBean, BaseViewHolder>(R.layout.item_purchase_list, data) {
    override fun convert(helper: BaseViewHolder, item: PurchaseListEntity.ListBean?) {
        item?.let {
            // end_time is passed as a string to timeStamp2Date; a null item binds nothing and
            // keeps the row's previous texts.
            helper.setText(R.id.title, it.goods_name)
                .setText(R.id.content, mContext.getString(R.string.caigoushuliang) + it.goods_num)
                .setText(R.id.distance, AppUtils.timeStamp2Date(it.end_time.toString(), "yyyy-MM-dd"))
        }

    }

}
