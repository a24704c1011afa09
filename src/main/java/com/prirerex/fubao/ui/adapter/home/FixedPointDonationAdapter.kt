/*
 * Binds each GoodsCategoryBeanItem to an item_fixed_point_donation cell. Its name goes in title
 * and its image URL in img, behind a square placeholder.
 */
package com.prirerex.fubao.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.GoodsCategoryBeanItem
import com.prirerex.fubao.utils.glide.GlideUtils

class FixedPointDonationAdapter(data: List<GoodsCategoryBeanItem>?) : BaseQuickAdapter<GoodsCategoryBeanItem, BaseViewHolder>(R.layout.item_fixed_point_donation, data) {
    override fun convert(helper: BaseViewHolder, item: GoodsCategoryBeanItem?) {
        // A null item sets nothing, so the recycled cell keeps its earlier content.
        item?.let {
            helper.setText(com.prirerex.fubao.R.id.title,it.name)
            GlideUtils.showImageView(mContext,com.prirerex.fubao.R.mipmap.ic_placeholder_1_1,item.image,helper.getView(com.prirerex.fubao.R.id.img))
        }    }


}
