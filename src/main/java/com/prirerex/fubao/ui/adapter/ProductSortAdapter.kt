/*
 * Renders the category list for the sort screen, marking the entry whose choose flag is set. The
 * chosen entry gets a white background with the tip indicator shown. Every other entry gets the
 * line-colored background with the tip hidden.
 */
package com.prirerex.fubao.ui.adapter

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.TypeBean

class ProductSortAdapter(data: MutableList<TypeBean.DataBean>) :
        BaseQuickAdapter<TypeBean.DataBean, BaseViewHolder>(R.layout.item_sort, data) {
    override fun convert(helper: BaseViewHolder, item: TypeBean.DataBean?) {
        item?.let {
            val relativeLayout = helper.getView<View>(R.id.left_lay) as RelativeLayout
            val tipView = helper.getView<View>(R.id.tip)
            val textView = helper.getView<View>(R.id.name) as TextView
            textView.text = it.name
            // Both states are applied on every bind so a recycled row never keeps an earlier
            // highlight. The adapter only reads choose, so moving the selection requires updating
            // the flags and refreshing the list.
            if (it.choose) {
                relativeLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_white))
                tipView.visibility = View.VISIBLE
            } else {
                relativeLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_color_line))
                tipView.visibility = View.GONE
            }
        }
    }


}
