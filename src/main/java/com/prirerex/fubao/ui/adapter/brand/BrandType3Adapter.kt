/*
 * Binds each CateListBean to an item_home_menu cell, showing only the name in title and the
 * thumbnail in img. Unlike the other brand adapters, it has no country line.
 */
package com.prirerex.fubao.ui.adapter.brand

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.BrandIndexEntity
import com.prirerex.fubao.utils.glide.GlideUtils

class BrandType3Adapter(data: List<BrandIndexEntity.CateListBean>?) : BaseQuickAdapter<BrandIndexEntity.CateListBean, BaseViewHolder>(R.layout.item_home_menu, data) {
    override fun convert(helper: BaseViewHolder, item: BrandIndexEntity.CateListBean?) {
        // A null item leaves the cell's previous text and image untouched.
        item?.let {
            helper.setText(R.id.title, it.name)
            GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1,it.thumbnail, helper.getView(R.id.img))
        }
    }

}
