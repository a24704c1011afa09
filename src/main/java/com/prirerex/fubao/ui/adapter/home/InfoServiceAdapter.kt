/*
 * Binds consultation entries into a row holding two alternative layouts and shows one of them by
 * the row's adapter position, so rows alternate. Each layout has its own title, label and image
 * views.
 */
package com.prirerex.fubao.ui.adapter.home

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.AdvisoryEntity
import com.prirerex.fubao.utils.glide.GlideUtils

class InfoServiceAdapter(data: List<AdvisoryEntity.ListBean>) : BaseQuickAdapter<AdvisoryEntity.ListBean, BaseViewHolder>(R.layout.activity_info_service,data) {
    override fun convert(helper: BaseViewHolder, item: AdvisoryEntity.ListBean?) {
        item?.apply {
            val firstLay = helper.getView<LinearLayout>(R.id.first_lay)
            val secondLay = helper.getView<LinearLayout>(R.id.second_lay)
            // Both labels are registered for child clicks on every bind, since the visible one
            // depends on position. Their clicks reach the adapter's item child click listener.
            helper.addOnClickListener(R.id.label_1)
                .addOnClickListener(R.id.label_2)
            // Even positions 0, 2, 4 fill first_lay and odd positions fill second_lay. The hidden
            // layout keeps whatever an earlier bind left in it.
            if (helper.adapterPosition % 2 == 0){
                firstLay.visibility = View.VISIBLE
                secondLay.visibility = View.GONE
                helper.setText(R.id.title1,content)
                    .setText(R.id.label_1,title)
                    GlideUtils.showImageView(mContext,R.mipmap.ic_placeholder_1_1,img,helper.getView<ImageView>(R.id.image1))
            }else{
                firstLay.visibility = View.GONE
                secondLay.visibility = View.VISIBLE
                helper.setText(R.id.title2,content)
                    .setText(R.id.label_2,title)
                    GlideUtils.showImageView(mContext,R.mipmap.ic_placeholder_1_1,img,helper.getView<ImageView>(R.id.image2))
            }
        }

    }
}
