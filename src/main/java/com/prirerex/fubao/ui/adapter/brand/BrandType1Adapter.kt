/*
 * Binds each HatchListBean to an item_brand_type_1 row. The name goes into the title text and the
 * country into c_tip. The logo URL is loaded into the img view through GlideUtils, which shows a
 * square placeholder until the image arrives.
 */
package com.prirerex.fubao.ui.adapter.brand

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.BrandIndexEntity
import com.prirerex.fubao.utils.glide.GlideUtils

class BrandType1Adapter(data: List<BrandIndexEntity.HatchListBean>?) : BaseQuickAdapter<BrandIndexEntity.HatchListBean, BaseViewHolder>(R.layout.item_brand_type_1, data) {
    override fun convert(helper: BaseViewHolder, item: BrandIndexEntity.HatchListBean?) {
        // A null item binds nothing, so the recycled row keeps whatever the previous binding set.
        item?.let {
            helper.setText(R.id.title, it.name)
                .setText(R.id.c_tip, it.country)
            GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, it.logo, helper.getView(R.id.img))
        }

    }

}
