/*
 * Builds the single single-item purchasing block, which mirrors the whole-order block but reads
 * list2 and sends type 2. Each bind gives the reused inner RecyclerView a fresh
 * PruchaseItemAdapter. The more link then opens PurchaseMoreActivity with type 2, and a row tap
 * opens PurchaseDetailsActivity with that row's int id under "id".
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
 * 单品采购
 */
class Pruchase2Adapter(layoutHelper: LayoutHelper, layoutResId: Int, data: List<PurchaseListEntity>?) : BaseVlayoutAdapter<PurchaseListEntity>(layoutHelper, layoutResId, data, VirtualLayoutManager.LayoutParams(-1, -2)) {

	override fun convert(helper: BaseViewHolder, item: PurchaseListEntity?, position: Int, offsetTotal: Int) {
		if (item == null) return
		helper.setText(R.id.title_tv, mContext.getString(R.string.danpincaigou))
		val moreTv = helper.getView<TextView>(R.id.more_tv)
		
		val adapter = PruchaseItemAdapter(item.list2)
		helper.getView<RecyclerView>(R.id.recycler).apply {
			setHasFixedSize(true)
			// With nested scrolling off, the inner list leaves scrolling to the enclosing layout
			// rather than scrolling on its own.
			isNestedScrollingEnabled = false
			layoutManager = LinearLayoutManager(context)
			// A reused holder keeps its decorations, so only the first bind adds the divider and
			// later binds skip it.
			if (itemDecorationCount == 0) addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
			setAdapter(adapter)
		}
		
		
		moreTv.setOnClickListener {
			val bundle = Bundle()
			bundle.putInt("type", 2)
			mContext.startActivity(Intent(mContext, PurchaseMoreActivity::class.java).putExtras(bundle))
		}
		
		adapter.setOnItemClickListener { adapter, view, position ->
			val bean = adapter.getItem(position) as PurchaseListEntity.ListBean
			val bundle = Bundle()
			bundle.putInt("id", bean.id)
			mContext.startActivity(Intent(mContext, PurchaseDetailsActivity::class.java).putExtras(bundle))
		}

	}

	override fun getItemCount(): Int {
		// Always one row, and only the bound item's list2 is shown.
		return 1
	}
	
	
	

}
