/*
 * Binds one home section whose title and inner vertical list depend on the type given at
 * construction. Type 1 shows exhibition1 and type 2 shows exhibition2. Type 0 only sets a title,
 * and the inner adapter keeps the null data it was created with. The "more" link opens
 * ExhibitionListActivity with the same type under "type". Tapping an inner row opens
 * ExhibitionDetailsActivity with that row's exhibition_id. Like the other section adapters here,
 * it reports exactly one row.
 */
package com.prirerex.fubao.ui.adapter.home.vlayout

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.ExhibitionIndexEntity
import com.prirerex.fubao.ui.activity.home.exhibition.ExhibitionDetailsActivity
import com.prirerex.fubao.ui.activity.home.exhibition.ExhibitionListActivity
import com.prirerex.fubao.ui.adapter.home.HomeExhibitionSAdapter

class HomeExhibitionAdapter(layoutHelper: LayoutHelper, layoutResId: Int, var type: Int, data: List<ExhibitionIndexEntity>?) :
        BaseVlayoutAdapter<ExhibitionIndexEntity>(layoutHelper, layoutResId, data, VirtualLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)) {

    override fun convert(helper: BaseViewHolder, item: ExhibitionIndexEntity?, position: Int, offsetTotal: Int) {
        if (item == null) {
            return
        }
        var tvTitle = helper.getView<TextView>(R.id.title_tv)

        // Created with no data and filled only inside the branches below, so a type other than 1
        // or 2 leaves the inner list empty and any value outside 0..2 also leaves the title text
        // untouched.
        var HomeExhibitionSAdapter1: HomeExhibitionSAdapter = HomeExhibitionSAdapter(null)
        when (type) {
            0 -> {
                tvTitle.text = mContext.getString(R.string.home_zhanhuidongtai)
            }
            1 -> {
                tvTitle.text = mContext.getString(R.string.zhanhuizhaomu)
                HomeExhibitionSAdapter1.setNewData(item.exhibition1)
            }
            2 -> {
                tvTitle.text = mContext.getString(R.string.zhanhuizhuanti)
                HomeExhibitionSAdapter1.setNewData(item.exhibition2)
            }
        }
        helper.getView<TextView>(R.id.more_tv).setOnClickListener {
            val bundle = Bundle()
            // The lambda reads the public type when the click happens, so changing type after
            // binding changes which list screen is requested.
            bundle.putInt("type", type)
            mContext.startActivity(Intent(mContext, ExhibitionListActivity::class.java).putExtras(bundle))

        }
        var rv = helper.getView<RecyclerView>(R.id.recycler)
        rv.setHasFixedSize(true)
        rv.isNestedScrollingEnabled = false
        // No orientation is set, so the LinearLayoutManager keeps its default vertical layout.
        rv.layoutManager = LinearLayoutManager(rv.context)

        rv.adapter = HomeExhibitionSAdapter1
        HomeExhibitionSAdapter1.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as ExhibitionIndexEntity.ExhibitionBean
            val bundle = Bundle()
            bundle.putInt("exhibition_id", bean.exhibition_id)
            mContext.startActivity(Intent(mContext, ExhibitionDetailsActivity::class.java).putExtras(bundle))
        }
    }


    /**
     * One row regardless of the size of the data list.
     */
    override fun getItemCount(): Int {
        return 1
    }
}
