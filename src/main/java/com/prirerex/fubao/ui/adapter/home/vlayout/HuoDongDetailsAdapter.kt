/*
 * Fills item_goods_fudai rows with each DataBean's name, minimum price, collection count and
 * thumbnail.
 */
package com.prirerex.fubao.ui.adapter.home.vlayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.HuoDongDetailBean
import com.prirerex.fubao.utils.glide.GlideUtils

class HuoDongDetailsAdapter(data: MutableList<HuoDongDetailBean.ListBean.DataBean>?) :
    BaseQuickAdapter<HuoDongDetailBean.ListBean.DataBean, BaseViewHolder>(R.layout.item_goods_fudai, data) {

    override fun convert(helper: BaseViewHolder, item: HuoDongDetailBean.ListBean.DataBean?) {
        item?.let {
            helper.setText(R.id.tv_name, item.name)
                .setText(R.id.tv_price, item.min_price)
                .setText(R.id.tv_collection, item.collect.toString() + "人收藏")
            // The thumbnail loads through GlideUtils with the square ic_placeholder_1_1 resource
            // as placeholder.
            GlideUtils.showImageView(
                mContext,
                R.mipmap.ic_placeholder_1_1,
                item.thumbnailimage,
                helper.getView(R.id.iv_goods)
            )
        }
    }
}
