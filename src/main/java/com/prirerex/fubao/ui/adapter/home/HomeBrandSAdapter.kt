/*
 * Binds each hot-brand DataBeanX to an item_home_brand_s cell. The brand name goes in name and the
 * country name in des, and the logo loads into top_img.
 */
package com.prirerex.fubao.ui.adapter.home

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.HotIndexEntity
import com.prirerex.fubao.utils.glide.GlideUtils

class HomeBrandSAdapter(data: List<HotIndexEntity.BrandHotListBean.DataBeanX>?) : BaseQuickAdapter<HotIndexEntity.BrandHotListBean.DataBeanX, BaseViewHolder>(R.layout.item_home_brand_s, data) {
    override fun convert(helper: BaseViewHolder, item: HotIndexEntity.BrandHotListBean.DataBeanX?) {
        item?.let {
            helper.setText(R.id.name, it.brand_name)
                .setText(R.id.des, it.country_name)
            // Drawable alpha runs from 0 to 255, so 100 leaves the des background about 39%
            // opaque. The des view needs a background in its layout; otherwise background is null
            // and this line throws.
            val tv = helper.getView<TextView>(R.id.des)
            val background = tv.background
            background.alpha = 100
            GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, it.logo, helper.getView(R.id.top_img))
        }
    }

}
