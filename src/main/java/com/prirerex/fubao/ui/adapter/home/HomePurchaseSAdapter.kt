/*
 * Binds hot purchase goods into home rows: name, country label, profit margin label, price and
 * thumbnail. Constants.REIVEW decides whether the real margin and minimum price are shown or fixed
 * strings from resources appear instead.
 */
package com.prirerex.fubao.ui.adapter.home

import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.Constants
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.HotIndexEntity
import com.prirerex.fubao.utils.glide.GlideUtils

class HomePurchaseSAdapter(data: List<HotIndexEntity.GoodsHotListBean.DataBean>?) :BaseQuickAdapter<HotIndexEntity.GoodsHotListBean.DataBean, BaseViewHolder>(R.layout.item_home_purchase_s,data){

    override fun convert(helper: BaseViewHolder, item: HotIndexEntity.GoodsHotListBean.DataBean?) {
        item?.apply {
            // When the flag is off, the replacement string still gets the lirunlv prefix and a
            // trailing percent sign on label_2.
            var prortion = if (Constants.REIVEW)"$profit_margin" else mContext.getString(R.string.money_profit_margin_no)
            var price = if (Constants.REIVEW) "$min_price" else mContext.getString(R.string.money_no_show)
            helper.setText(R.id.title,goods_name)
                .setText(R.id.label_1, country_name)
                .setText(R.id.label_2, mContext.getString(R.string.lirunlv)+prortion+"%")
                .setText(R.id.price, price)
            val drawable: Drawable = helper.getView<TextView>(R.id.label_1).getBackground()
            // Alpha runs from 0 to 255, so 100 draws the country label's background at about 39
            // percent opacity.
            drawable.setAlpha(100)
            GlideUtils.showImageView(mContext,R.mipmap.ic_placeholder_1_1,thumbnail,helper.getView<ImageView>(R.id.user_img))
        }

        }

}
