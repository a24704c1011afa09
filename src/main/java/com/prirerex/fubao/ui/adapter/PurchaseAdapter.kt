/*
 * Shows the cart lines about to be purchased as text-only rows, with no image loading.
 */
package com.prirerex.fubao.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.ShopCartEntity

/**
 * Rows inflate item_purchase: one cart line with its goods name, spec, price and quantity.
 */
class PurchaseAdapter(data: MutableList<ShopCartEntity.Good>) :BaseQuickAdapter<ShopCartEntity.Good,BaseViewHolder>(R.layout.item_purchase,data) {
    override fun convert(helper: BaseViewHolder, item: ShopCartEntity.Good?) {
        // A null item leaves the row unbound.
        if (item != null) {
            // Price is the money_tip string followed by the raw price, so a price of "9.90" shows
            // as money_tip+"9.90". The quantity is shown as the buy_num text.
            helper.setText(R.id.name, item.goods_name)
                    .setText(R.id.sku, item.sku_name)
                    .setText(R.id.price, mContext.getString(R.string.money_tip) + item.price)
                    .setText(R.id.num, item.buy_num)
        }
    }
}
