/*
 * Binds each ExhibitionListEntity.ListBean to an item_exhibition row. The row shows the title, a
 * read count, the creation time and the cover image loaded through GlideUtils.
 */
package com.prirerex.fubao.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.ExhibitionListEntity
import com.prirerex.fubao.utils.glide.GlideUtils

class ExhibitionAdapter(data: List<ExhibitionListEntity.ListBean>?) : BaseQuickAdapter<ExhibitionListEntity.ListBean, BaseViewHolder>(R.layout.item_exhibition, data) {
    override fun convert(helper: BaseViewHolder, item: ExhibitionListEntity.ListBean?) {
        item?.let {
            // des joins read_num with the localized read label, so 25 becomes "25" followed by
            // that string. The distance view shows create_time as received.
            helper.setText(R.id.title, it.exhibition_title)
                .setText(R.id.des, it.read_num.toString()+mContext.getString(R.string.read))
                .setText(R.id.distance, it.create_time)
            GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1,item.exhibition_img, helper.getView(R.id.image))
        }

    }

}
