/*
 * Binds one home section that sizes a title background to its text and links "more" to
 * ProductListActivity. The text view is measured with no size limits to get its natural width. The
 * background container is then given that width plus 20 pixels. The item is never read, so even a
 * null item binds.
 */
package com.prirerex.fubao.ui.adapter.home.vlayout

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.GoodsEntity
import com.prirerex.fubao.ui.activity.home.ProductListActivity

class HomeGoodsAdapter(layoutHelper: LayoutHelper, layoutResId: Int, data: List<GoodsEntity>?) :
        BaseVlayoutAdapter<GoodsEntity>(layoutHelper, layoutResId, data, VirtualLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)) {
    /**
     * Holds the width from the most recent measurement; it is written and read only inside
     * convert.
     */
    private var measuredWidthTicketNum: Int = 0


    override fun convert(helper: BaseViewHolder, item: GoodsEntity?, position: Int, offsetTotal: Int) {

        val tv = helper.getView<TextView>(R.id.home_ticket_tv)

        helper.getView<TextView>(R.id.more_tv).setOnClickListener {
            mContext.startActivity(Intent(mContext, ProductListActivity::class.java))

        }
        // A size of 0 in UNSPECIFIED mode lets the TextView report the width it wants rather than
        // one capped by its parent.
        val w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        tv.measure(w, h)
        measuredWidthTicketNum = tv.measuredWidth

        //标题背景宽度跟随文字宽度
        val v = helper.getView<View>(R.id.item_ticket_layout)
        val params = v.layoutParams
        // Width is in pixels: text measuring 96 px gives a 116 px background.
        params.width = measuredWidthTicketNum + 20
        v.layoutParams = params

    }

    override fun getItemCount(): Int {
        return 1
    }
}
