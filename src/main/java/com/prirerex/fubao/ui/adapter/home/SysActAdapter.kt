/*
 * Puts each string as the title text of its item_sys_act row, with no other binding.
 */
package com.prirerex.fubao.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R

/** The activity-centre list, one row per entry. */
class SysActAdapter(data: MutableList<String>?) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_sys_act, data) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        helper.setText(R.id.title, item)
    }
}
