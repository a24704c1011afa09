/*
 * Binds each hot-order preview entry as a row with the entry's nickname in the donor view. Below
 * it sits a nested vertical list of that entry's goods, drawn by HotOrderPrivewItemAdapter.
 */
package com.prirerex.fubao.ui.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.HotOrderPreviewBean

class HotOrderPrivewAdapter(data: MutableList<HotOrderPreviewBean.Good>) :
        BaseQuickAdapter<HotOrderPreviewBean.Good,BaseViewHolder>(R.layout.item_hot_order_priview,data) {
    override fun  convert(helper: BaseViewHolder, item: HotOrderPreviewBean.Good?) {
        item?.let {
            helper.setText(R.id.donor,it.nickname)
            val mRecyclerView = helper.getView<RecyclerView>(R.id.recycler_view)
            // A new inner adapter is built on every bind, so a recycled row shows the goods of the
            // item now bound rather than those of an earlier one.
            val  orderAdapter = HotOrderPrivewItemAdapter(it.goods)
            mRecyclerView.setHasFixedSize(true)
            // Nested scrolling is turned off so the inner list does not scroll separately inside
            // the outer list.
            mRecyclerView.isNestedScrollingEnabled = false
            mRecyclerView.layoutManager = LinearLayoutManager(mRecyclerView.context)
            mRecyclerView.adapter = orderAdapter
        }
    }

}
