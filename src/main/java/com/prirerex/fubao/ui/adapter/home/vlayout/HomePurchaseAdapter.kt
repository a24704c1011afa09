/*
 * Renders one vlayout row holding a section title, a "more" link and a two-column grid of goods
 * taken from the bound HotIndexEntity's goodsHotList. Tapping the link opens ProductListActivity.
 * Tapping a grid cell opens ProductDetailsActivity with that cell's goods_id under the key
 * "goods_id". Every bind builds a new inner HomePurchaseSAdapter and GridLayoutManager and
 * reattaches the click listeners.
 */
package com.prirerex.fubao.ui.adapter.home.vlayout

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.HotIndexEntity
import com.prirerex.fubao.ui.activity.home.ProductDetailsActivity
import com.prirerex.fubao.ui.activity.home.ProductListActivity
import com.prirerex.fubao.ui.adapter.home.HomePurchaseSAdapter

class HomePurchaseAdapter(layoutHelper: LayoutHelper, layoutResId: Int, data: List<HotIndexEntity>?) :
    BaseVlayoutAdapter<HotIndexEntity>(
        layoutHelper,
        layoutResId,
        data,
        VirtualLayoutManager.LayoutParams(
            VirtualLayoutManager.LayoutParams.MATCH_PARENT,
            VirtualLayoutManager.LayoutParams.WRAP_CONTENT
        )
    ) {


    /**
     * The section is one row whatever the size of the data list.
     */
    override fun getItemCount(): Int = 1

    override fun convert(helper: BaseViewHolder, item: HotIndexEntity?, position: Int, offsetTotal: Int) {
        // A null item leaves the inflated layout unbound, so no title, listeners or grid are set.
        item?.let {
            helper.setText(R.id.title_head, mContext.getString(R.string.home_remenzhicai))
            helper.getView<View>(R.id.more_tv).also {
                (it as TextView).setOnClickListener {
                    mContext.startActivity(Intent(mContext, ProductListActivity::class.java))
                }
            }
            // goodsHotList must be non-null or binding throws; its data list is handed straight to
            // the grid adapter.
            val sAdapter = HomePurchaseSAdapter(item.goodsHotList!!.data)
            val courseRv = helper.getView<RecyclerView>(R.id.recycler)
            courseRv.apply {
                setHasFixedSize(true)
                // With nested scrolling off, the outer vlayout list scrolls past the grid instead
                // of the grid scrolling on its own.
                isNestedScrollingEnabled = false
                // Two columns, so five goods lay out as rows of 2, 2 and 1.
                layoutManager = GridLayoutManager(context, 2)
                adapter = sAdapter
            }
            // The cast expects every item of the inner adapter to be a GoodsHotListBean.DataBean.
            sAdapter.setOnItemClickListener { adapter, view, position ->
                val bean = adapter.getItem(position) as HotIndexEntity.GoodsHotListBean.DataBean
                val bundle = Bundle()
                bundle.putInt("goods_id", bean.goods_id)
                mContext.startActivity(
                    Intent(mContext, ProductDetailsActivity::class.java)
                        .putExtras(bundle)
                )
            }
        }
    }
}
