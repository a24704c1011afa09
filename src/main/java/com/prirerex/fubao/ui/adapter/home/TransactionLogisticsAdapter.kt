/*
 * Shows transaction and logistics messages from the same SystemMessageBean.Data as
 * SysNoticeAdapter but in item_transaction_logistics, where desc goes to tv_name and a waybill
 * number line is added.
 */
package com.prirerex.fubao.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.SystemMessageBean
import com.prirerex.fubao.utils.glide.GlideUtils

class TransactionLogisticsAdapter(data: MutableList<SystemMessageBean.Data>?):BaseQuickAdapter<SystemMessageBean.Data,BaseViewHolder>(R.layout.item_transaction_logistics, data) {
    override fun convert(helper: BaseViewHolder, item: SystemMessageBean.Data?) {
        item?.let {
            // The waybill line is the fixed label 运单编号： followed by logistic_num; createtime is
            // shown unformatted.
            helper.setText(R.id.tv_message_time,it.createtime)
                .setText(R.id.tv_message_title,it.title)
                .setText(R.id.tv_name,it.desc)
                .setText(R.id.tv_number,"运单编号："+it.logistic_num)
            GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_2_1, it.image, helper.getView(R.id.iv_message_img))
        }

    }
}
