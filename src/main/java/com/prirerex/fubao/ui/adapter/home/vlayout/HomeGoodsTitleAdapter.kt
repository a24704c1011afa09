/*
 * For a non-null item, sizes the background of a section title to its text. home_ticket_tv is
 * measured without limits, and item_ticket_layout gets that width plus 20 pixels. There is no
 * click handling, and one row is reported.
 */
package com.prirerex.fubao.ui.adapter.home.vlayout

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.GoodsEntity

class HomeGoodsTitleAdapter(layoutHelper: LayoutHelper, layoutResId: Int, data: List<GoodsEntity>?) :
        BaseVlayoutAdapter<GoodsEntity>(layoutHelper, layoutResId, data, VirtualLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)) {


    override fun convert(helper: BaseViewHolder, item: GoodsEntity?, position: Int, offsetTotal: Int) {
        // A null item skips measuring, so the background keeps the width the layout or an earlier
        // bind gave it.
        item?.let {

            val tv = helper.getView<TextView>(R.id.home_ticket_tv)

            val w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            tv.measure(w, h)
            val measuredWidthTicketNum = tv.measuredWidth

            //标题背景宽度跟随文字宽度
            val v = helper.getView<View>(R.id.item_ticket_layout)
            val params = v.layoutParams
            // For example, 80 px of text gives a 100 px background; assigning layoutParams back
            // below makes the view request a new layout.
            params.width = measuredWidthTicketNum + 20
            v.layoutParams = params


        }

    }

    override fun getItemCount(): Int {
        return 1
    }
}
