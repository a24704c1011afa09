/*
 * Binds the goods lines nested under one hot-order preview entry. Each line shows name, SKU spec,
 * quantity, price and a thumbnail loaded through GlideUtils.
 */
package com.prirerex.fubao.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.HotOrderPreviewBean
import com.prirerex.fubao.utils.glide.GlideUtils

class HotOrderPrivewItemAdapter(data: List<HotOrderPreviewBean.Good.GoodX>) :
        BaseQuickAdapter<HotOrderPreviewBean.Good.GoodX,BaseViewHolder> (R.layout.item_hot_order_item_priview,data) {
    override fun  convert(helper: BaseViewHolder, item: HotOrderPreviewBean.Good.GoodX?) {
        // A null item skips binding, so the row's views are left as they are.
        item?.let {
            // Quantity is "x" plus buy_num, so a buy_num of 2 shows "x2". The price text is set as
            // given, with no currency prefix added here.
            helper.setText(R.id.name,it.goods_name)
                    .setText(R.id.spec,it.sku_name)
                    .setText(R.id.number,"x"+it.buy_num)
                    .setText(R.id.give_number,it.price)
            GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, it.thumbnailimage, helper.getView<ImageView>(R.id.image))
        }

    }
}
