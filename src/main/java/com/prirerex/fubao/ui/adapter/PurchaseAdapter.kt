package com.prirerex.fubao.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.ShopCartEntity

/**
 * Rows inflate item_purchase; convert fills no views from the entity.
 */
class PurchaseAdapter(data: MutableList<ShopCartEntity>) :BaseQuickAdapter<ShopCartEntity,BaseViewHolder>(R.layout.item_purchase,data) {
    override fun convert(helper: BaseViewHolder, item: ShopCartEntity?) {

    }
}
