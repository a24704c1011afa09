/*
 * Renders one row that fills its parent and contains a four-column grid of menu entries taken from
 * the bound HomeMenuBean's list. Tapping a grid cell opens ProductListActivity with that entry's
 * id.
 */
package com.prirerex.fubao.ui.adapter.home.vlayout

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.HomeMenuBean
import com.prirerex.fubao.ui.activity.home.ProductListActivity

class CommonMenuAdapter(
    layoutHelper: LayoutHelper,
    layoutResId: Int,
    data: MutableList<HomeMenuBean>?
) : BaseVlayoutAdapter<HomeMenuBean>(layoutHelper, layoutResId, data, VirtualLayoutManager.LayoutParams(-1, -1)) {

    override fun getItemCount(): Int {
        return 1
    }

    override fun convert(helper: BaseViewHolder, item: HomeMenuBean, position: Int, offsetTotal: Int) {
        val mutableList = mutableListOf<String>()
        val adapter = HomeMenuAdapter(item.list)
        helper.getView<RecyclerView>(R.id.recycler).adapter = adapter
        helper.getView<RecyclerView>(R.id.recycler).run {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            // With four columns, eight entries lay out as two rows.
            layoutManager = GridLayoutManager(context, 4)
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            // The cell position indexes item.list directly, so it relies on HomeMenuAdapter
            // showing the list in the same order; the id goes under the key category1.
            bundle.putInt("category1", item.list!![position].id)
            mContext.startActivity(Intent(mContext, ProductListActivity::class.java).putExtras(bundle))
        }
    }
}
