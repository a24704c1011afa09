/*
 * Binds one sample-page goods row and sizes a line view under the price text to the text's natural
 * width plus 20 pixels.
 */
package com.prirerex.fubao.ui.adapter.home.vlayout

import android.view.View

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.GoodsEntity

import android.widget.TextView

/**
 * 试样页商品
 */
class SampleGoodsAdapter(layoutHelper: LayoutHelper, layoutResId: Int,basicId:String, data: List<GoodsEntity>?) : BaseVlayoutAdapter<GoodsEntity>(layoutHelper, layoutResId, data, VirtualLayoutManager.LayoutParams(-1, -2)) {
	/**
	 * This is a mutable property, set from the constructor argument.
	 */
	var basicId = basicId

	override fun convert(helper: BaseViewHolder, item: GoodsEntity?, position: Int, offsetTotal: Int) {
		if (item == null) return

		
		val titleTv = helper.getView<TextView>(R.id.price_tv)

		// UNSPECIFIED specs let the TextView report the width its current text needs, with no
		// limit from the parent.
		val w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
		val h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
		titleTv.measure(w, h)
		val measuredWidth = titleTv.measuredWidth
		val titleView = helper.getView<View>(R.id.line)
		titleView.layoutParams = titleView.layoutParams.apply {
			width = measuredWidth + 20
		}
		
	}
	
	override fun getItemCount(): Int {
		return 1
	}
}
