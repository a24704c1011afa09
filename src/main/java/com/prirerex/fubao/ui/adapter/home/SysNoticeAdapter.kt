/*
 * Binds system messages into item_system_message: the creation time, title, description and an
 * image loaded through GlideUtils with ic_placeholder_2_1 as placeholder. A null item binds
 * nothing.
 */
package com.prirerex.fubao.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.SystemMessageBean
import com.prirerex.fubao.utils.glide.GlideUtils

class SysNoticeAdapter(data: MutableList<SystemMessageBean.Data>?):BaseQuickAdapter<SystemMessageBean.Data,BaseViewHolder>(R.layout.item_system_message, data) {
    override fun convert(helper: BaseViewHolder, item: SystemMessageBean.Data?) {
        item?.let {
            // createtime is set as given, with no date formatting, unlike the timestamp-based
            // adapters here.
            helper.setText(R.id.tv_message_time,it.createtime)
                .setText(R.id.tv_message_title,it.title)
                .setText(R.id.tv_message_content,item.desc)
            GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_2_1, it.image, helper.getView(R.id.iv_message_img))
        }

    }
}
