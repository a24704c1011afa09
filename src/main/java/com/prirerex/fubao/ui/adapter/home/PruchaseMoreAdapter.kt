/*
 * Fills the same item_purchase_list row as PruchaseItemAdapter, with the same three fields, but
 * from PurchaseMoreEntity.DataBean entries.
 */
package com.prirerex.fubao.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.PurchaseMoreEntity
import com.prirerex.fubao.utils.AppUtils

class PruchaseMoreAdapter(data: MutableList<PurchaseMoreEntity.DataBean>?) :
    BaseQuickAdapter<PurchaseMoreEntity.DataBean, BaseViewHolder>(R.layout.item_purchase_list, data) {
    override fun convert(helper: BaseViewHolder, item: PurchaseMoreEntity.DataBean?) {
        item?.let {
            // The count text is the caigoushuliang string plus goods_num; end_time is shown as a
            // date only, without the time of day.
            helper.setText(R.id.title, it.goods_name)
                .setText(R.id.content, mContext.getString(R.string.caigoushuliang) + it.goods_num)
                .setText(R.id.distance, AppUtils.timeStamp2Date(it.end_time.toString(), "yyyy-MM-dd"))
        }

    }


}
