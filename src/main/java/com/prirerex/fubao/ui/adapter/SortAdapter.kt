/*
 * Draws one category row in a side list, styled entirely from the item's choose flag: the chosen
 * row gets a white background, a visible tip marker and primary-colored text, and every other row
 * gets the line color, a hidden tip and the first-text color. The adapter never changes choose
 * itself, so the caller must update the flags and refresh the list to move the highlight.
 */
package com.prirerex.fubao.ui.adapter

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.CommonEntity

/**
 *@描述 分类适配器
 */
class SortAdapter(data: List<CommonEntity.DataBean>?)
    : BaseQuickAdapter<CommonEntity.DataBean, BaseViewHolder>(R.layout.item_sort, data) {
    override fun convert(helper: BaseViewHolder, item: CommonEntity.DataBean?) {
        if (item != null) {
            val layout=helper.getView<RelativeLayout>(R.id.left_lay)
            val tip=helper.getView<View>(R.id.tip)
            val title_tv=helper.getView<TextView>(R.id.name)
            title_tv.text=item.name
            // Both branches set all three properties, so a recycled row never keeps the previous
            // row's highlight.
            if(item.choose){
                layout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_white))
                tip.visibility = View.VISIBLE
                title_tv.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
            }else{
                layout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_color_line))
                tip.visibility = View.GONE
                title_tv.setTextColor(ContextCompat.getColor(mContext, R.color.color_first_text))
            }
        }
    }

}
