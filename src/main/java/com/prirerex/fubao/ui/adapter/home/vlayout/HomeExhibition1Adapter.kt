/*
 * Binds one home-page section with a fixed title, a "more" link to ExhibitionActivity and a
 * horizontally scrolling list built from the item's exhibitionList. Each convert call creates a
 * new HomeExhibitionS1Adapter and attaches it to the nested RecyclerView. It also wires that
 * adapter's item clicks to ExhibitionDetailsActivity, passing the tapped exhibition's id. On
 * recycled views, the new adapter and listeners replace the ones set earlier. getItemCount pins
 * the section to a single row.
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
import com.prirerex.fubao.bean.HotIndexEntity
import com.prirerex.fubao.ui.activity.home.exhibition.ExhibitionActivity
import com.prirerex.fubao.ui.activity.home.exhibition.ExhibitionDetailsActivity
import com.prirerex.fubao.ui.adapter.home.HomeExhibitionS1Adapter

class HomeExhibition1Adapter(layoutHelper: LayoutHelper, layoutResId: Int, var type: Int, data: List<HotIndexEntity>?) :
        BaseVlayoutAdapter<HotIndexEntity>(layoutHelper, layoutResId, data, VirtualLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)) {

    override fun convert(helper: BaseViewHolder, item: HotIndexEntity?, position: Int, offsetTotal: Int) {
        // A null item returns before any view is touched, so a recycled row keeps whatever an
        // earlier bind put there.
        if (item == null) {
            return
        }
        var tvTitle = helper.getView<TextView>(R.id.title_tv)
        tvTitle.text = mContext.getString(R.string.home_zhanhuidongtai)


        // A new inner adapter is built on every bind, so the list always shows the exhibitionList
        // of the item passed this time.
        var HomeExhibitionS1Adapter1 = HomeExhibitionS1Adapter(item.exhibitionList)
        helper.getView<TextView>(R.id.more_tv).setOnClickListener {
            mContext.startActivity(Intent(mContext, ExhibitionActivity::class.java))

        }
        var rv = helper.getView<RecyclerView>(R.id.recycler)
        rv.setHasFixedSize(true)
        rv.isNestedScrollingEnabled = false
        rv.layoutManager = LinearLayoutManager(rv.context)

        // The cast holds because a LinearLayoutManager was assigned just above; switching its
        // orientation afterwards makes the list scroll horizontally.
        var linearLayoutManager = rv.layoutManager as LinearLayoutManager
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rv.adapter = HomeExhibitionS1Adapter1
        // position indexes the inner adapter's exhibition list, not the outer page, and the id
        // travels as an Int extra under "exhibition_id".
        HomeExhibitionS1Adapter1.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as HotIndexEntity.ExhibitionListBean
            val bundle = Bundle()
            bundle.putInt("exhibition_id", bean.exhibition_id)
            mContext.startActivity(Intent(mContext, ExhibitionDetailsActivity::class.java).putExtras(bundle))
        }
    }


    /**
     * The section reports one row no matter how many entities the data list holds.
     */
    override fun getItemCount(): Int {
        return 1
    }
}
