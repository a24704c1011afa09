/*
 * Binds each HuoDongListBeanItem to an item_system_message row. The row shows the creation time,
 * name and content, and an image with rounded corners.
 */
package com.prirerex.fubao.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.HuoDongListBeanItem
import com.prirerex.fubao.utils.glide.GlideUtils

class FuBaoHuoDongAdapter(data: List<HuoDongListBeanItem>?) : BaseQuickAdapter<HuoDongListBeanItem, BaseViewHolder>(R.layout.item_system_message, data) {
    override fun convert(helper: BaseViewHolder, item: HuoDongListBeanItem?) {
        item?.let {
            helper.setText(R.id.tv_message_time, it.createtime)
                    .setText(R.id.tv_message_title, it.name)
                    .setText(R.id.tv_message_content, it.content)
            // The image uses the 2:1 placeholder rather than the square one and passes 10 as the
            // corner value to showImageViewCorner.
            GlideUtils.showImageViewCorner(mContext, R.mipmap.ic_placeholder_2_1, it.image, helper.getView(R.id.iv_message_img), 10)
        }
    }
}
