/*
 * Binds a single-row brand section: a "more" link and a two-column grid of hot brands from one
 * HotIndexEntity. convert builds a fresh HomeBrandSAdapter from brandHotList.data on every bind
 * and sets it on the section's RecyclerView. Tapping "more" opens the brand main page, and tapping
 * a brand opens its detail page keyed by brand_id.
 */
package com.prirerex.fubao.ui.adapter.home.vlayout

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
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
import com.prirerex.fubao.ui.activity.brand.BrandDetailsH5Activity
import com.prirerex.fubao.ui.activity.brand.BrandMainActivity
import com.prirerex.fubao.ui.adapter.home.HomeBrandSAdapter

/**
 * @文件描述：品牌专区
 */
class HomeBrandAdapter(layoutHelper:LayoutHelper,layoutResId:Int,data:List<HotIndexEntity>?): BaseVlayoutAdapter<HotIndexEntity>(
        layoutHelper, layoutResId, data, VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)) {

    /**
     * Skips binding for a null item; brandHotList is unwrapped with !!, so a null list throws.
     */
    override fun convert(helper: BaseViewHolder, item: HotIndexEntity?, position: Int, offsetTotal: Int) {
        if (item!=null){
            val moreTV = helper.getView<TextView>(R.id.more_tv)
            moreTV.setOnClickListener(View.OnClickListener { mContext.startActivity(Intent(mContext, BrandMainActivity::class.java)) })
            // A new adapter is made on each bind, replacing whatever the grid showed before.
            val countryHotAdapter = HomeBrandSAdapter(item!!.brandHotList!!.data)
            val countryHotRecyclerView = helper.getView<RecyclerView>(R.id.recycler)
            countryHotRecyclerView.setHasFixedSize(true)
            // Nested scrolling is off so the grid does not scroll inside the outer list.
            countryHotRecyclerView.setNestedScrollingEnabled(false)
            countryHotRecyclerView.setLayoutManager(GridLayoutManager(countryHotRecyclerView.context, 2))
            countryHotRecyclerView.adapter =countryHotAdapter
            countryHotAdapter.onItemClickListener =object : BaseQuickAdapter.OnItemClickListener{
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                    // getItem returns the brand at the tapped position; its brand_id, not the
                    // position, is what the details page receives.
                    var brandHotList = adapter!!.getItem(position) as HotIndexEntity.BrandHotListBean.DataBeanX
                    var  bundle = Bundle()
                    bundle.putInt("id", brandHotList.brand_id)
                    mContext.startActivity(Intent(mContext, BrandDetailsH5Activity::class.java).putExtras(bundle))
                }
            }
        }
    }

    /**
     * Always one row, so the section appears once however many entities the data holds.
     */
    override fun getItemCount(): Int {
        return 1
    }
}
