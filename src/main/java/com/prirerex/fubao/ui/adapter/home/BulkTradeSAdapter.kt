package com.prirerex.fubao.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R

/** The rows inside a bulk-trade section, one per entry. */
class BulkTradeSAdapter(data: MutableList<String>?) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_bulk_trade_s, data) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        helper.setText(R.id.title, item)
    }
}
