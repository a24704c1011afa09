/*
 * Binds each OemListBean to the same item_brand_type_1 row that BrandType1Adapter uses. The name
 * goes into title and the country into c_tip, and the logo loads into img behind a square
 * placeholder.
 */
package com.prirerex.fubao.ui.adapter.brand

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.BrandIndexEntity
import com.prirerex.fubao.utils.glide.GlideUtils

class BrandType2Adapter(data: List<BrandIndexEntity.OemListBean>?) : BaseQuickAdapter<BrandIndexEntity.OemListBean, BaseViewHolder>(R.layout.item_brand_type_1, data) {
    override fun convert(helper: BaseViewHolder, item: BrandIndexEntity.OemListBean?) {
        // A null item sets no views, so a reused row keeps its earlier content.
        item?.let {
            helper.setText(R.id.title, it.name)
                .setText(R.id.c_tip, it.country)
            GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, it.logo, helper.getView(R.id.img))
        }

    }

}
