/*
 * Binds each HotIndexEntity.ExhibitionListBean to an item_home_exhibition card for the home page's
 * horizontal exhibition strip. It fills the same fields as ExhibitionAdapter: title, read count,
 * creation time and cover image.
 */
package com.prirerex.fubao.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.HotIndexEntity
import com.prirerex.fubao.utils.glide.GlideUtils

class HomeExhibitionS1Adapter(data: List<HotIndexEntity.ExhibitionListBean>?) : BaseQuickAdapter<HotIndexEntity.ExhibitionListBean, BaseViewHolder>(R.layout.item_home_exhibition, data) {
    override fun convert(helper: BaseViewHolder, item: HotIndexEntity.ExhibitionListBean?) {
        item?.let {
            // des reads as read_num plus the localized read label, so 7 becomes "7" followed by
            // that string. create_time goes into the distance view unchanged.
            helper.setText(R.id.title, it.exhibition_title)
                .setText(R.id.des, it.read_num.toString()+mContext.getString(R.string.read))
                .setText(R.id.distance, it.create_time)
            GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1,it.exhibition_img, helper.getView(R.id.image))
        }
    }

}
