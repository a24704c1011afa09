/*
 * Binds each goods entry to an item_goods row: name, price and thumbnail.
 */
package com.prirerex.fubao.ui.adapter.home

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.GoodsEntity
import com.prirerex.fubao.utils.glide.GlideUtils

/**
 * ProductListActivity's goods: picture, name and price on the item_goods row.
 */
class ProductListAdapter(data: List<GoodsEntity.DataBean>?) :
        BaseQuickAdapter<GoodsEntity.DataBean, BaseViewHolder>(R.layout.item_goods, data) {

    override fun convert(helper: BaseViewHolder, item: GoodsEntity.DataBean) {
        // The price is shown through toString(), so 12.5 appears as "12.5", not with two decimals.
        helper.setText(R.id.title, item.name)
                .setText(R.id.price, item.goods_price.toString())
        // The placeholder shows while loading and stays when thumbnail_image is null or fails to
        // load.
        GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, item.thumbnail_image, helper.getView<ImageView>(R.id.user_img))
    }
}
