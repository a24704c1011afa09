/*
 * Renders a sectioned product list. Header rows carry a section title and a "more" label, which is
 * hidden for brand sections. Content rows carry an entity name and a thumbnail loaded through
 * GlideUtils.
 */
package com.prirerex.fubao.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.MySection
import com.prirerex.fubao.utils.glide.GlideUtils

/**
 * The list is cast unchecked to MutableList<MySection>, so every element passed in must be a
 * MySection.
 */
class ProductRightAdapter(layoutResId: Int, sectionHeadResId: Int, data: List<*>)
    : BaseSectionQuickAdapter<MySection, BaseViewHolder>(layoutResId, sectionHeadResId, data as MutableList<MySection>) {
    override fun convertHead(helper: BaseViewHolder, item: MySection) {
        val textView = helper.getView<View>(R.id.title_tv) as TextView
        val moreTv = helper.getView<View>(R.id.more_tv) as TextView
        // Visibility is set in both branches because header views are recycled. Without the else,
        // a brand header's GONE state would carry over to a non-brand header reusing the view.
        if (item.brand){
            moreTv.visibility =View.GONE
        }else{
            moreTv.visibility =View.VISIBLE
        }
        textView.text = item.header

    }

    override fun convert(helper: BaseViewHolder, item: MySection) {
        val entity = item.t
        helper.setText(R.id.name, entity.name)
        GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, entity.thumbnail, helper.getView<ImageView>(R.id.image))
    }
}
