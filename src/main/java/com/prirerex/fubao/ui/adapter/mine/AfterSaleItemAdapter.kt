/*
 * Binds one goods line inside an after-sale order: name, SKU, refund price and an image loaded
 * through GlideUtils with a square placeholder.
 */
package com.prirerex.fubao.ui.adapter.mine

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.AfterSaleListBean
import com.prirerex.fubao.utils.glide.GlideUtils

class AfterSaleItemAdapter(data: List<AfterSaleListBean.Good>?) :
        BaseQuickAdapter<AfterSaleListBean.Good,BaseViewHolder>(R.layout.item_after_sale_item,data)
{
    override fun convert(helper: BaseViewHolder, item: AfterSaleListBean.Good?) {
        if (item == null)
            return
        helper.setText(R.id.name,item.goods_name).setText(R.id.sku,item.sku_name)
                .setText(R.id.price,"退款"+mContext.getString(R.string.money_tip)+item.goods_price)
        // Goods of type 1 hide the SKU line and every other type shows it. Both branches are
        // needed because a recycled row may have hidden it for an earlier item.
        if (item.type == 1)
            helper.getView<TextView>(R.id.sku).visibility = View.GONE
        else
            helper.getView<TextView>(R.id.sku).visibility = View.VISIBLE

        GlideUtils.showImageView(mContext,R.mipmap.ic_placeholder_1_1,
                item.images,helper.getView(R.id.icon))
    }
}
