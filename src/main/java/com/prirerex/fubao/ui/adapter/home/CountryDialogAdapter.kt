/*
 * Fills each item_dialog_country row with one ExportCountryNameBean: its name in title and its
 * thumbnail in img, behind a square placeholder. The fully qualified R in these calls is the same
 * class as the imported R.
 */
package com.prirerex.fubao.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.GoodsInfoEntity
import com.prirerex.fubao.utils.glide.GlideUtils

class CountryDialogAdapter(data: List<GoodsInfoEntity.ExportCountryNameBean>?) :
        BaseQuickAdapter<GoodsInfoEntity.ExportCountryNameBean, BaseViewHolder>(R.layout.item_dialog_country, data) {

    override fun convert(helper: BaseViewHolder, item: GoodsInfoEntity.ExportCountryNameBean?) {
        // A null entry binds nothing, so the row keeps its previous content.
        item?.let {
            helper.setText(com.prirerex.fubao.R.id.title,it.name)
            GlideUtils.showImageView(mContext, com.prirerex.fubao.R.mipmap.ic_placeholder_1_1, it.thumbnail,helper.getView(R.id.img))
        }
    }
}
