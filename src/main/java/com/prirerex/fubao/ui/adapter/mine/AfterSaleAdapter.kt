/*
 * Shows one after-sale order per row: the donor line holds company_name, and a nested vertical
 * list of that order's goods is built inside the row. Tapping any goods line opens
 * AfterSaleDetailsActivity with the order's order_id under the key "id". Taps on the whole layout
 * go to the host's child-click listener.
 */
package com.prirerex.fubao.ui.adapter.mine

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.AfterSaleListBean
import com.prirerex.fubao.ui.activity.my.AfterSaleDetailsActivity

class AfterSaleAdapter(data: MutableList<AfterSaleListBean.Data>?) :
        BaseQuickAdapter<AfterSaleListBean.Data,BaseViewHolder>(R.layout.item_after_sale,data)
{
    override fun convert(helper: BaseViewHolder, item: AfterSaleListBean.Data?) {
        if (item == null)
            return
        helper.setText(R.id.donor,item.company_name)
                .addOnClickListener(R.id.layout)

        val mRecycle = helper.getView<RecyclerView>(R.id.recycler)
        // A new inner adapter is built on every bind, so a recycled row never keeps the goods of
        // the order it showed before.
        val adapter = AfterSaleItemAdapter(item.goods)
        mRecycle.setHasFixedSize(true)
        // Nested scrolling is turned off so the inner list does not take scroll gestures from the
        // outer list.
        mRecycle.isNestedScrollingEnabled = false
        mRecycle.layoutManager = LinearLayoutManager(mRecycle.context)
        mRecycle.adapter = adapter
        adapter.onItemClickListener = object :BaseQuickAdapter.OnItemClickListener
        {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val bundle = Bundle()
                // The listener captures this bind's item, so every goods line in the row opens the
                // same order, whatever position is tapped.
                bundle.putInt("id",item.order_id)
                mContext.startActivity(Intent(mContext,AfterSaleDetailsActivity::class.java)
                        .putExtras(bundle))
            }

        }
    }
}
