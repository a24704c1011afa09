/*
 * Builds the single whole-order purchasing block of the vlayout page: a title, a "more" link and
 * an inner vertical list of the entity's list1 entries. Each bind creates a new
 * PruchaseItemAdapter and reconfigures the reused RecyclerView. It then wires the taps: the more
 * link opens PurchaseMoreActivity with type 1, and a row tap opens PurchaseDetailsActivity with
 * that row's int id under "id".
 */
package com.prirerex.fubao.ui.adapter.home.vlayout

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.PurchaseListEntity
import com.prirerex.fubao.ui.activity.home.purchase.PurchaseDetailsActivity
import com.prirerex.fubao.ui.activity.home.purchase.PurchaseMoreActivity
import com.prirerex.fubao.ui.adapter.home.PruchaseItemAdapter

/**
 * 整单采购
 */
class Pruchase1Adapter(layoutHelper: LayoutHelper, layoutResId: Int, data: List<PurchaseListEntity>?) : BaseVlayoutAdapter<PurchaseListEntity>(layoutHelper, layoutResId, data, VirtualLayoutManager.LayoutParams(-1, -2)) {

	override fun convert(helper: BaseViewHolder, item: PurchaseListEntity?, position: Int, offsetTotal: Int) {
		if (item == null) return
		
		
		helper.setText(R.id.title_tv, mContext.getString(R.string.zhengdancaigou))
		// setOnClickListener replaces any earlier listener, so only one stays on the reused view
		// however often the row is bound.
		helper.getView<TextView>(R.id.more_tv).setOnClickListener {
			val bundle = Bundle()
			bundle.putInt("type", 1)
			mContext.startActivity(Intent(mContext, PurchaseMoreActivity::class.java).putExtras(bundle))
		}
		val adapter = PruchaseItemAdapter(item.list1)
		helper.getView<RecyclerView>(R.id.recycler).apply {
			setHasFixedSize(true)
			isNestedScrollingEnabled = false
			layoutManager = LinearLayoutManager(context)
			// Item decorations stay on a reused view, so adding one only when none exist keeps a
			// single divider instead of stacking one more on each bind.
			if (itemDecorationCount == 0) addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
			setAdapter(adapter)
			adapter.setOnItemClickListener { adapter, view, position ->
				val bean = adapter.getItem(position) as PurchaseListEntity.ListBean
				val bundle = Bundle()
				bundle.putInt("id", bean.id)
				mContext.startActivity(Intent(mContext, PurchaseDetailsActivity::class.java).putExtras(bundle))
			}
		}
	}

	override fun getItemCount(): Int {
		return 1
	}
}
