/*
 * Fills each item_fixed_point_list row with the company name and description. It also registers
 * the donation view for child clicks.
 */
package com.prirerex.fubao.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.FixedPointListBeanItem

class FixedPointListAdapter(data: List<FixedPointListBeanItem>?) : BaseQuickAdapter<FixedPointListBeanItem, BaseViewHolder>(R.layout.item_fixed_point_list, data) {
    override fun convert(helper: BaseViewHolder, item: FixedPointListBeanItem?) {
        item?.let {
            // addOnClickListener routes taps on donation to the adapter's item-child click
            // listener, so whoever sets that listener handles the donation action.
            helper
                    .setText(R.id.name, it.company_name)
                .setText(R.id.des, it.desc)
                    .addOnClickListener(R.id.donation)
        }
    }
}
