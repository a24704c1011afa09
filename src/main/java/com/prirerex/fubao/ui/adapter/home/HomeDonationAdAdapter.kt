/*
 * Builds the exhibition section of the home page as a single vlayout row that fills the width. The
 * row has a title, a "more" link to ExhibitionActivity and a horizontal RecyclerView of
 * exhibitions. That inner list is driven by HomeExhibitionS1Adapter over the bound
 * HotIndexEntity's exhibitionList. Tapping an exhibition opens ExhibitionDetailsActivity with its
 * exhibition_id.
 */
package com.prirerex.fubao.ui.adapter.home

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.HotIndexEntity
import com.prirerex.fubao.ui.activity.home.exhibition.ExhibitionActivity
import com.prirerex.fubao.ui.activity.home.exhibition.ExhibitionDetailsActivity
import com.prirerex.fubao.ui.adapter.home.vlayout.BaseVlayoutAdapter

class HomeDonationAdAdapter(
    layoutHelper: LayoutHelper,
    layoutResId: Int,
    var type: Int ,
    data: List<HotIndexEntity>?
) : BaseVlayoutAdapter<HotIndexEntity>(
    layoutHelper,
    layoutResId,
    data,
    VirtualLayoutManager.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
) {

    /**
     * The count is fixed at 1, so the section always takes exactly one row, however many entries
     * the data list holds.
     */
    override fun getItemCount(): Int {
        return 1
    }
    /**
     * Every bind creates a new inner adapter, layout manager and listeners for the row, replacing
     * the previous ones. A null item leaves the row unbound.
     */
    override fun convert(helper: BaseViewHolder, item: HotIndexEntity?, position: Int, offsetTotal: Int) {
        item?.let {bean ->
            val tvTitle = helper.getView<TextView>(R.id.title_tv)
            tvTitle.text = mContext.getString(R.string.home_zhanhuidongtai)
            // The link opens the full exhibition list and carries no extras.
            helper.getView<TextView>(R.id.more_tv).setOnClickListener {
                mContext.startActivity(Intent(mContext,ExhibitionActivity::class.java))
            }
            val rv = helper.getView<RecyclerView>(R.id.recycler)
            val s1Adapter = HomeExhibitionS1Adapter(bean.exhibitionList)
            rv.setHasFixedSize(true)
            // Disabling nested scrolling leaves vertical scroll gestures to the outer vlayout
            // list, while the inner list only scrolls sideways.
            rv.isNestedScrollingEnabled = false
            // The layout manager is set and then switched to HORIZONTAL before the adapter is
            // attached, so the exhibitions lay out in one row.
            rv.layoutManager = LinearLayoutManager(rv.context)
            (rv.layoutManager as LinearLayoutManager).orientation =
                LinearLayoutManager.HORIZONTAL
            rv.adapter = s1Adapter
            s1Adapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, i: Int) {
                    // The inner adapter holds ExhibitionListBean items, so this cast matches what
                    // it was given.
                    val t = adapter.getItem(i) as HotIndexEntity.ExhibitionListBean
                    val bundle = Bundle()
                    // ExhibitionDetailsActivity receives the id under the key "exhibition_id" as
                    // an Int.
                    bundle.putInt("exhibition_id",t.exhibition_id)
                    mContext.startActivity(Intent(mContext,ExhibitionDetailsActivity::class.java).putExtras(bundle))
                }
            }
        }

    }

}
