/*
 * Renders a sectioned list of FootPrintSection entries. Header rows show the section title.
 * Content rows show a goods entry's name, country, profit-margin label, price and thumbnail.
 * Whether real figures or fixed placeholder strings appear is decided by the global
 * Constants.REIVEW flag.
 */
package com.prirerex.fubao.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.Constants
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.FootPrintSection
import com.prirerex.fubao.utils.glide.GlideUtils

/**
 * The incoming list is cast unchecked to MutableList<FootPrintSection>, so callers must pass a
 * list whose elements are FootPrintSection.
 */
class FootPrintAdapter (layoutResId: Int, sectionHeadResId: Int,data: List<*>) :
        BaseSectionQuickAdapter<FootPrintSection, BaseViewHolder>(layoutResId, sectionHeadResId, data as MutableList<FootPrintSection>) {
    override fun convertHead(helper: BaseViewHolder, item: FootPrintSection) {
        val view = helper.getView<View>(R.id.title_tv) as TextView
        view.text = item.header

    }

    override fun convert(helper: BaseViewHolder, item: FootPrintSection) {
        val entity = item.t
        val shairu: String
        val lirun: String
        // When the flag is true, margin and price come from the entity's numbers. Otherwise both
        // cells take fixed string resources.
        if(Constants.REIVEW){
             shairu = entity.profit_margin.toString()
             lirun = entity.min_price.toString()
        }else{
            shairu = mContext.getString(R.string.money_profit_margin_no)
            lirun = mContext.getString(R.string.money_no_show)
        }
        // The margin label is the lirunlv string, then the margin text, then "%", so a
        // profit_margin of 15 gives lirunlv+"15%". The "%" is appended in both branches.
        helper.setText(R.id.name,entity.goods_name)
              .setText(R.id.label_1,entity.country_name)
              .setText(R.id.label_2,mContext.getString(R.string.lirunlv)+shairu+"%")
              .setText(R.id.money,lirun)
          GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, entity.thumbnails, helper.getView<ImageView>(R.id.image))

    }
}
