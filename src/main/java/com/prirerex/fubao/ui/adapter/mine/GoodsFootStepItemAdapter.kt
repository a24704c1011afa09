/*
 * Fills each item_collection row from a footprint item: its name, then either a price block or a
 * "×" count chosen by its state, a checkbox shown only in edit mode, and a cover from its first
 * image. Edit mode is not tracked per row; each bind copies it from the first list item into the
 * edit field, so the host toggles it by changing that item's flag and refreshing. The checkbox is
 * registered as a child click, so toggling choose is left to the host's listener.
 */
package com.prirerex.fubao.ui.adapter.mine

import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.FootStepListBean
import com.prirerex.fubao.utils.glide.GlideUtils

class GoodsFootStepItemAdapter(data: List<FootStepListBean.DataItem>?) :
        BaseQuickAdapter<FootStepListBean.DataItem, BaseViewHolder>(R.layout.item_collection, data) {

    /**
     * Edit mode is read from the first item on every bind and applies to every row.
     */
    private var edit = false
    /**
     * Null items are skipped, so nothing in the row is rebound.
     */
    override fun convert(helper: BaseViewHolder, item: FootStepListBean.DataItem?) {
        if (item != null) {
            val cl_price = helper.getView<ConstraintLayout>(R.id.cl_price)
            val tv_fudai = helper.getView<TextView>(R.id.tv_fudai)
            helper.addOnClickListener(R.id.checkbox)
                    .setText(R.id.for_sale_goods_name,item.name)
            // Only state 2 shows the price block. Any other state shows the count instead, for
            // example send 5 gives "×5".
            if (item.state == 2) {
                cl_price.visibility = View.VISIBLE
                tv_fudai.visibility = View.GONE
                helper.setText(R.id.tv_price, item.price)
            } else {
                cl_price.visibility = View.GONE
                tv_fudai.visibility = View.VISIBLE
                helper.setText(R.id.tv_fudai, "×" + item.send.toString())
            }

            val checkBox = helper.getView<CheckBox>(R.id.checkbox)
            // only the first row's item carries the current edit mode
            edit = mData.firstOrNull()?.edit ?: item.edit
            // isChecked is written only while the checkbox is visible.
            if (edit) {
                checkBox.visibility = View.VISIBLE
                checkBox.isChecked = item.choose
            } else {
                checkBox.visibility = View.GONE
            }
             // With no images the cover load is skipped. Otherwise the first image is passed to
             // GlideUtils along with the 1:1 placeholder resource.
             if(item.images.isNotEmpty()){
                 GlideUtils.showImageView(mContext,
                         R.mipmap.ic_placeholder_1_1,
                         item.images[0],helper.getView(R.id.iv_cover))
             }
        }
    }




}
