/*
 * Binds shop goods into product rows in one of two modes chosen by whether type is null. A null
 * type shows the send quantity and collect count; any other type shows the current price and the
 * struck-through original price. The sale-type label and the thumbnail are set in both modes.
 */
package com.prirerex.fubao.ui.adapter.home

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.ShopInfoBean
import com.prirerex.fubao.utils.glide.GlideUtils

class ProductAdapter(data: List<ShopInfoBean.Data>?) :
        BaseQuickAdapter<ShopInfoBean.Data, BaseViewHolder>(R.layout.item_goods, data) {


    override fun convert(helper: BaseViewHolder, item: ShopInfoBean.Data) {
        val originalPrice = helper.getView<TextView>(R.id.original_price)
        val collect = helper.getView<TextView>(R.id.collect)
        // The collect text is set for every item but is visible only in null-type mode.
        helper.setText(R.id.title, item.name).
        setText(R.id.collect, "${item.userCollect}人已收藏")
        item.let {
            // Both branches set the same five views explicitly, so a recycled row that switches
            // mode shows no leftovers.
            if (it.type == null){
                helper.setText(R.id.fudai,"×"+it.send)
                    .setVisible(R.id.fudai, true)
                    .setVisible(R.id.collect, true)
                    .setVisible(R.id.fuhao, false)
                    .setVisible(R.id.price, false)
                    .setVisible(R.id.original_price, false);
            }else{
                helper.setText(R.id.price,it.min_price)
                    .setText(R.id.original_price,it.original_price)
                    .setVisible(R.id.fudai, false)
                    .setVisible(R.id.fuhao, true)
                    .setVisible(R.id.price, true)
                    .setVisible(R.id.collect, false)
                    .setVisible(R.id.original_price, true);
                // The strike-through flag is only ever added. This leaves no visible line in
                // null-type rows, because original_price is hidden there.
                originalPrice.getPaint().setFlags(originalPrice.getPaint().getFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
            }
            //设置电商类型
            when (it.type) {
                // A null type falls through to else and hides label_1.
                1 -> {
                    helper.setVisible(R.id.label_1, true)
                        .setText(R.id.label_1, "预约中")
                }
                2 -> helper.setVisible(R.id.label_1, true).setText(R.id.label_1, "预售中")
                else -> helper.setVisible(R.id.label_1, false)
            }
        }

        GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, item.thumbnailimage, helper.getView<ImageView>(R.id.user_img))
    }

}
