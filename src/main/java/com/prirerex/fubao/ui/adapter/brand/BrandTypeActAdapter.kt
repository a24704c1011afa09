/*
 * Binds each CommonEntity.DataBean to the shared item_brand_type_1 row. The name goes into title
 * and the country into c_tip, and the logo URL loads into img through GlideUtils behind a square
 * placeholder.
 */
package com.prirerex.fubao.ui.adapter.brand

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.CommonEntity
import com.prirerex.fubao.utils.glide.GlideUtils

class BrandTypeActAdapter(
    data: List<CommonEntity.DataBean>?
) : BaseQuickAdapter<CommonEntity.DataBean, BaseViewHolder>(R.layout.item_brand_type_1, data) {
    override fun convert(helper: BaseViewHolder, item: CommonEntity.DataBean?) {
        // Only a non-null item is bound; a null one leaves the recycled row as it was.
        item?.let {
            helper.setText(R.id.title, it.name)
                .setText(R.id.c_tip, it.country)
            GlideUtils.showImageView(
                mContext,
                R.mipmap.ic_placeholder_1_1,
                it.logo,
                helper.getView(R.id.img)
            )
        }
    }
}
