/*
 * Renders a single-row vlayout section for incubated brands: a header titled from str_brand, a
 * "more" link and a four-column grid of the entity's hatchList. Tapping "more" opens
 * BrandTypeActivity with pid set to this adapter's type and type 2. Tapping a grid cell opens
 * BrandDetailsH5Activity with that brand's id. The nested RecyclerView is reconfigured on every
 * bind with a new BrandType1Adapter.
 */
package com.prirerex.fubao.ui.adapter.brand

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
import com.prirerex.fubao.bean.BrandIndexEntity
import com.prirerex.fubao.ui.activity.brand.BrandDetailsH5Activity
import com.prirerex.fubao.ui.activity.brand.BrandTypeActivity
import com.prirerex.fubao.ui.adapter.home.vlayout.BaseVlayoutAdapter
import com.prirerex.fubao.widget.GridSpacingItemDecoration

/**
 * 孵化品牌
 */
class BrandHome1Adapter(layoutHelper: LayoutHelper, layoutResId: Int, var type: Int, data: List<BrandIndexEntity>)
    : BaseVlayoutAdapter<BrandIndexEntity>(layoutHelper, layoutResId, data, VirtualLayoutManager.LayoutParams(-1, -2)) {

    override fun convert(helper: BaseViewHolder, item: BrandIndexEntity?, position: Int, offsetTotal: Int) {
        if(item!=null){
            helper.setText(R.id.typename,mContext.getString(R.string.str_brand))
            // The listener reads the type property when clicked, not when bound, so a later change
            // to type affects the extra that is sent.
            helper.getView<TextView>(R.id.more_tv).setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    val bundle = Bundle()
                    bundle.putInt("pid", type)
                    bundle.putInt("type",2)
                    mContext.startActivity(Intent(mContext, BrandTypeActivity::class.java).putExtras(bundle))
                }
            })
            val adapter = BrandType1Adapter(item.hatchList)
            val recyclerView = helper.getView<RecyclerView>(R.id.recycler)
            // Fixed size and disabled nested scrolling let the outer vlayout list handle all
            // scrolling of this grid.
            recyclerView.setHasFixedSize(true)
            recyclerView.setNestedScrollingEnabled(false)
            recyclerView.layoutManager = GridLayoutManager(recyclerView.context,4)
            // A recycled RecyclerView keeps its decorations, so adding one on every bind would
            // stack the 5px spacing again and again.
            if (recyclerView.itemDecorationCount == 0) {
                recyclerView.addItemDecoration(GridSpacingItemDecoration(5,5, true))
            }
            recyclerView.adapter = adapter
            // getItem returns items of BrandType1Adapter's list, which holds hatchList entries, so
            // the cast matches what was passed in.
            adapter.setOnItemClickListener { adapter, _, position ->
                val hatchListBean = adapter.getItem(position) as BrandIndexEntity.HatchListBean
                val bundle = Bundle()
                bundle.putInt("id",hatchListBean.id)
                mContext.startActivity(Intent(mContext,BrandDetailsH5Activity::class.java).putExtras(bundle))
            }
        }
    }
    /**
     * Fixed at one row; the grid inside it holds all the brands.
     */
    override fun getItemCount(): Int {
        return 1
    }
}
