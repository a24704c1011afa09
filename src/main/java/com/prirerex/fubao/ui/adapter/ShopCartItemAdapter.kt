/*
 * Binds each shopping-cart good to an item_purchase row: name, SKU, price prefixed with the
 * money_tip string, quantity and thumbnail. It registers the checkbox, delete, quantity-edit, add
 * and reduce views as child-click targets, so the host receives those taps through the adapter's
 * child-click callback rather than in this class. A row shows either its checkbox or the yuyue
 * label, chosen from is_del, type and canPay.
 */
package com.prirerex.fubao.ui.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.ShopCartEntity
import com.prirerex.fubao.utils.glide.GlideUtils

/**
 *@描述 购物车
 */
class ShopCartItemAdapter(data: List<ShopCartEntity.Good>?)
    : BaseQuickAdapter<ShopCartEntity.Good, BaseViewHolder>(R.layout.item_purchase, data) {
    override fun convert(helper: BaseViewHolder, item: ShopCartEntity.Good?) {
        if (item != null) {
            val yuyue=helper.getView<TextView>(R.id.yuyue)
            val checkbox=helper.getView<CheckBox>(R.id.checkbox)
            helper.addOnClickListener(R.id.checkbox)
                    .addOnClickListener(R.id.del)
                    .addOnClickListener(R.id.num_edit, R.id.add_shop, R.id.reduce_shop)
                    .setText(R.id.name,item.goods_name)
                    .setText(R.id.sku,item.sku_name)
                    .setText(R.id.price,mContext.getString(R.string.money_tip)+item.price)
                    .setText(R.id.num,item.buy_num)
            // Reset to the default state first, because rows are recycled; otherwise a row last
            // bound to an unpayable good would keep its checkbox hidden.
            yuyue.visibility = View.GONE
            checkbox.visibility = View.VISIBLE
            // Deleted goods always keep the checkbox, even when type and canPay would otherwise
            // hide it.
            if(!item.is_del){
                // Type 1 with canPay 0 swaps the checkbox for the yuyue label, keeping whatever
                // text the label already has.
                if(item.type==1&&item.canPay==0){
                    yuyue.visibility = View.VISIBLE
                    checkbox.visibility = View.GONE
                }
                // Type 2 with canPay 0 does the same swap and also sets the label text to "预售".
                if(item.type==2&&item.canPay==0){
                    yuyue.visibility = View.VISIBLE
                    yuyue.text="预售"
                    checkbox.visibility = View.GONE
                }
            }
            // The checked state comes only from item.choose, and it is applied even when the
            // checkbox is hidden.
            checkbox.isChecked=item.choose
            GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1,item.thumbnailimage,helper.getView(R.id.product_img))
        }
    }

}
