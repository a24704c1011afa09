/*
 * Binds each exhibition entry into an item_exhibition row. The row gets the title, the read count
 * followed by the localized read label, and the creation time in the distance view. The image view
 * gets the exhibition image through GlideUtils with a square placeholder.
 */
package com.prirerex.fubao.ui.adapter.home

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.ExhibitionIndexEntity
import com.prirerex.fubao.utils.glide.GlideUtils

class HomeExhibitionSAdapter(data: List<ExhibitionIndexEntity.ExhibitionBean>?) :BaseQuickAdapter<ExhibitionIndexEntity.ExhibitionBean, BaseViewHolder>(
                R.layout.item_exhibition,
                data
        ) {
    override fun convert(helper: BaseViewHolder, item: ExhibitionIndexEntity.ExhibitionBean?) {
        item?.apply {
            // A null item is skipped by the safe call, so a recycled row given null keeps its
            // previous content.
            helper.setText(R.id.title, exhibition_title)
                .setText(R.id.describe, "${read_num}" + mContext.getString(R.string.read))
                .setText(R.id.distance, create_time)
            GlideUtils.showImageView(mContext,R.mipmap.ic_placeholder_1_1,item.exhibition_img,helper.getView<ImageView>(R.id.image))
        }
    }
}
