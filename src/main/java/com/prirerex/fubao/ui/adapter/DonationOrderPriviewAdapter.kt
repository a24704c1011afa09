/*
 * Binds each donated-goods preview item into an item_donation_order_priview row. Each row shows
 * the donor nickname, the goods name, a send count and a thumbnail loaded through GlideUtils.
 */
package com.prirerex.fubao.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.DonationGoodsPreviewBean
import com.prirerex.fubao.utils.glide.GlideUtils

class DonationOrderPriviewAdapter(data: MutableList<DonationGoodsPreviewBean.Goods>) : BaseQuickAdapter<DonationGoodsPreviewBean.Goods,BaseViewHolder>(R.layout.item_donation_order_priview,data) {
    override fun  convert(helper: BaseViewHolder, item: DonationGoodsPreviewBean.Goods?) {
        // A null item skips binding entirely, so none of the row's views are set for it.
        item?.let {
            // The send count is prefixed with "x", so a send of 3 displays as "x3".
            helper.setText(R.id.donor,it.user.nickname)
                    .setText(R.id.name,it.name)
                    .setText(R.id.fudai_cost_number,"x"+it.send)
            GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, it.thumbnailimage, helper.getView<ImageView>(R.id.image))

        }
    }
}
