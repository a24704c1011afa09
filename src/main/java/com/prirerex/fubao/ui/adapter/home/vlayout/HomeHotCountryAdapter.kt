/*
 * Binds one home section listing hot countries in a three-column grid, with a "more" link to
 * CountryIndexActivity. Each bind sets the title from a string resource and builds a
 * HomeCountryAdapter over the item's countryHotList. That adapter is attached to the nested
 * RecyclerView. Tapping a cell opens CountryMainActivity with that country's id under "id".
 */
package com.prirerex.fubao.ui.adapter.home.vlayout

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.HotIndexEntity
import com.prirerex.fubao.ui.activity.home.CountryIndexActivity
import com.prirerex.fubao.ui.activity.home.CountryMainActivity
import com.prirerex.fubao.ui.adapter.home.HomeCountryAdapter

class HomeHotCountryAdapter(layoutHelper: LayoutHelper, layoutResId: Int, data: List<HotIndexEntity>?) :
        BaseVlayoutAdapter<HotIndexEntity>(layoutHelper, layoutResId, data, VirtualLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)) {

    override fun convert(helper: BaseViewHolder, item: HotIndexEntity?, position: Int, offsetTotal: Int) {
        // A null item returns early, leaving title, link and grid as a previous bind left them.
        if (item == null) {
            return
        }
        helper.setText(R.id.title_tv, mContext.getString(R.string.str_country))

        val rightTv = helper.getView<TextView>(R.id.more_tv)
        rightTv.setOnClickListener {
            mContext.startActivity(Intent(mContext, CountryIndexActivity::class.java))
        }
        val countryAdapter = HomeCountryAdapter(item.countryHotList)
        val rv = helper.getView<RecyclerView>(R.id.recycler)
        rv.setHasFixedSize(true)
        // Nested scrolling is turned off so the grid does not take part in nested scrolling with
        // the enclosing page.
        rv.isNestedScrollingEnabled = false
        // Three cells per row: seven countries lay out as rows of 3, 3 and 1.
        rv.layoutManager = GridLayoutManager(rv.context, 3)
        rv.adapter = countryAdapter
        countryAdapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.getItem(position) as HotIndexEntity.CountryHotListBean
            val bundle = Bundle()
            bundle.putInt("id", bean.id)
            mContext.startActivity(Intent(mContext, CountryMainActivity::class.java).putExtras(bundle))
        }
    }


    /**
     * The whole grid is a single row of the outer layout.
     */
    override fun getItemCount(): Int {
        return 1
    }
}
