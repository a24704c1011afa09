/*
 * Renders one full-width row with a title and a nested vertical list whose entries are handed to
 * BulkTradeSAdapter. Each bind builds a new inner adapter and attaches it to the same
 * RecyclerView, replacing the previous one.
 */
package com.prirerex.fubao.ui.adapter.home.vlayout

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.ui.adapter.home.BulkTradeSAdapter

class BulkTradeAdapter(
        layoutHelper: LayoutHelper,
        layoutResId: Int,
        data: MutableList<String>?
) : BaseVlayoutAdapter<String>(layoutHelper, layoutResId, data, VirtualLayoutManager.LayoutParams(-1, -2)) {

    /**
     * Always one row, whatever data holds.
     */
    override fun getItemCount(): Int {
        return 1
    }

    override fun convert(helper: BaseViewHolder, item: String, position: Int, offsetTotal: Int) {
        helper.setText(R.id.title, mContext.getString(R.string.home_remenzhicai))
        val bulkTradeSMutableList = mutableListOf("1", "2", "1", "2")
        val adapter = BulkTradeSAdapter(bulkTradeSMutableList)
        helper.getView<RecyclerView>(R.id.recycler).adapter = adapter
        helper.getView<RecyclerView>(R.id.recycler).run {
            setHasFixedSize(true)
            // Nested scrolling is turned off so the inner list does not scroll on its own inside
            // the outer virtual layout.
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            // Views are recycled, so without this check every rebind would stack one more divider
            // decoration.
            if (itemDecorationCount == 0) {
                addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            }
        }
    }
}
