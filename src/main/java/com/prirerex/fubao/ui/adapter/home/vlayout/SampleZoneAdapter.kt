/*
 * Binds a single-row home section with four parts: a title, an underline sized to the title text,
 * a more link to SampleZoneActivity, and a horizontally scrolling RecyclerView of the entry's
 * basicList. Each bind creates a new SampleZoneItemAdapter and LinearLayoutManager for that list.
 * Tapping an item opens SampleBaseActivity with that item's id.
 */
package com.prirerex.fubao.ui.adapter.home.vlayout

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.SampleGoodsEntity
import com.prirerex.fubao.ui.activity.home.SampleBaseActivity
import com.prirerex.fubao.ui.activity.home.SampleZoneActivity
import com.prirerex.fubao.ui.adapter.home.SampleZoneItemAdapter

/**
 *@Description: 打样专区
 */
class SampleZoneAdapter(layoutHelper: LayoutHelper ,layoutResId: Int ,data: List<SampleGoodsEntity>? ):
        BaseVlayoutAdapter<SampleGoodsEntity>(layoutHelper ,layoutResId ,data ,
                VirtualLayoutManager.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT ,RelativeLayout.LayoutParams.WRAP_CONTENT)){
    override fun convert(helper: BaseViewHolder, item: SampleGoodsEntity?, position: Int, offsetTotal: Int) {
        if ( item != null ){
            //  计算文字宽度
            val w = View.MeasureSpec.makeMeasureSpec(0 ,View.MeasureSpec.UNSPECIFIED)
            val textView = helper.getView<TextView>(R.id.title_tv)
            // An UNSPECIFIED spec of size 0 lets the TextView report its full single-run text
            // width, unconstrained by its parent.
            textView.measure(w ,w)
            val width = textView.measuredWidth
            val lineLayout = helper.getView<View>(R.id.line_layout)
            val lp = lineLayout.layoutParams
            // The underline is made 20 pixels wider than the text; a title measured at 120 px
            // gives a 140 px line layout.
            lp.width = width + 20
            lineLayout.layoutParams = lp


            helper.getView<TextView>(R.id.more_tv ).setOnClickListener( object : View.OnClickListener{
                override fun onClick(v: View?) {
                    mContext.startActivity(Intent(mContext, SampleZoneActivity::class.java))
                }
            })
            val adapter = SampleZoneItemAdapter(item.basicList)
            val recyclerView = helper.getView<View>(R.id.sample_recycle) as RecyclerView
            recyclerView.setHasFixedSize(true)
            // Nested scrolling is turned off so the inner horizontal list does not take part in
            // the outer list's nested scroll handling.
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            // The manager is read back from the RecyclerView and switched to HORIZONTAL so the
            // basicList items lay out side by side in one row.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            recyclerView.adapter = adapter
            adapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener{
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                    // The tapped row item is cast to BasicListBean, and its id is sent under
                    // basic_id as a String, not as an Int.
                    val bean = adapter?.getItem(position) as SampleGoodsEntity.BasicListBean
                    val bundle = Bundle()
                    bundle.putString("basic_id", bean.id.toString())
                    mContext.startActivity(Intent(mContext, SampleBaseActivity::class.java).putExtras(bundle))
                }
            }
        }
    }
    /**
     * One row only, matching the single SampleGoodsEntity this section shows.
     */
    override fun getItemCount(): Int {
        return 1
    }

}
