/*
 * Binds exchange-order goods into the same row layout as the donation preview. Unlike that
 * adapter, it switches the price section on and also fills in spec and quantity.
 */
package com.prirerex.fubao.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.OrderExchangeBean
import com.prirerex.fubao.utils.glide.GlideUtils

/**
 * Reuses item_donation_order_priview, which is why price_lay must be made visible explicitly
 * during binding.
 */
class OrderPrivewAdapter(data: MutableList<OrderExchangeBean.Goods>) :
        BaseQuickAdapter<OrderExchangeBean.Goods,BaseViewHolder> (R.layout.item_donation_order_priview,data) {
    override fun  convert(helper: BaseViewHolder, item: OrderExchangeBean.Goods?) {
        item?.let {
            // The donor view shows the company name from admin. Both goods_num and send get an "x"
            // prefix, so goods_num 1 and send 5 show "x1" and "x5".
            helper.setVisible(R.id.price_lay,true).setText(R.id.donor,it.admin.company_name)
                    .setText(R.id.name,it.name)
                    .setText(R.id.spec,it.sku_name)
                    .setText(R.id.number,"x"+it.goods_num)
                    .setText(R.id.fudai_cost_number,"x"+it.send)
            GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, it.thumbnailimage, helper.getView<ImageView>(R.id.image))
        }

    }
}
