/*
 * Renders the single-row brand-category section: a header titled from the pinpaifenlei string,
 * with the "more" link hidden, above a four-column grid of the entity's cateList built by
 * BrandType3Adapter. Tapping a category opens BrandTypeActivity with cate_id, type 0, pid and the
 * category name as title. Unlike the other brand sections, it has no "more" navigation.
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
import com.prirerex.fubao.ui.activity.brand.BrandTypeActivity
import com.prirerex.fubao.ui.adapter.home.vlayout.BaseVlayoutAdapter
import com.prirerex.fubao.widget.GridSpacingItemDecoration

/**
 * 品牌分类
 */
class BrandHome3Adapter(layoutHelper: LayoutHelper, layoutResId: Int, var type: Int,
                        data: List<BrandIndexEntity>)
    : BaseVlayoutAdapter<BrandIndexEntity>(layoutHelper, layoutResId, data, VirtualLayoutManager.LayoutParams(-1, -2)) {

    override fun convert(helper: BaseViewHolder, item: BrandIndexEntity?, position: Int, offsetTotal: Int) {
        if(item!=null){
            // setText returns the holder, so the same chain hides more_tv; hiding it on every bind
            // keeps it hidden in recycled rows too.
            helper.setText(R.id.typename,mContext.getString(R.string.pinpaifenlei)).getView<TextView>(R.id.more_tv).visibility=View.GONE
            val adapter = BrandType3Adapter(item.cateList)
            val recyclerView = helper.getView<RecyclerView>(R.id.recycler)
            recyclerView.setHasFixedSize(true)
            recyclerView.setNestedScrollingEnabled(false)
            // Four columns, the same as the other brand sections.
            recyclerView.layoutManager = GridLayoutManager(recyclerView.context,4)
            // Only the first bind of a RecyclerView adds the spacing decoration; later binds find
            // one already present.
            if (recyclerView.itemDecorationCount == 0) {
                recyclerView.addItemDecoration(GridSpacingItemDecoration(5,5, true))
            }
            recyclerView.adapter = adapter
            // Entries come from cateList, so each one is cast to CateListBean.
            adapter.setOnItemClickListener { adapter, _, position ->
                val cateListBean = adapter.getItem(position) as BrandIndexEntity.CateListBean
                val bundle = Bundle()
                bundle.putInt("cate_id",cateListBean.id)
                bundle.putInt("type",0)
                // type is read at tap time and sent as pid, alongside type 0, which marks category
                // browsing.
                bundle.putInt("pid", type)
                bundle.putString("title",cateListBean.name)
                mContext.startActivity(Intent(mContext,BrandTypeActivity::class.java).putExtras(bundle))
            }
        }
    }
    /**
     * Always one row; all categories sit in the inner grid.
     */
    override fun getItemCount(): Int {
        return 1
    }
}
