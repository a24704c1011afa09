/*
 * Binds one saved delivery address to each item_address row. The region line is province, city and
 * area joined with no separator. Taps on address_edit are registered as child clicks, so the host
 * list's child-click listener decides what editing does.
 */
package com.prirerex.fubao.ui.adapter.mine

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.AddressEntityItem

class AddressAdapter(data: MutableList<AddressEntityItem>?) :
        BaseQuickAdapter<AddressEntityItem,BaseViewHolder>(R.layout.item_address,data)
{
    override fun convert(helper: BaseViewHolder, item: AddressEntityItem?) {
        if (item == null)
        {
            return
        }
        helper.addOnClickListener(R.id.address_edit).setText(R.id.address,item.province+item.city+item.area)
                .setText(R.id.name,item.name).setText(R.id.tel,item.phone).setText(R.id.goods_address,item.address)
        val mView = helper.getView<TextView>(R.id.default_icon)
        // The default marker shows only when is_default equals exactly 1. Any other value, such as
        // 0, sets it to GONE so it takes no space.
        if (1 == item.is_default)
        {
            mView.visibility = View.VISIBLE
        }else
        {
            mView.visibility = View.GONE
        }
    }
}
