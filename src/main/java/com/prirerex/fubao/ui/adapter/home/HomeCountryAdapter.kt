/*
 * Binds each CountryHotListBean to an item_home_country_s cell. The cell shows the country name
 * and two images: thumbnail in img and national in img_tip, both behind the same square
 * placeholder.
 */
package com.prirerex.fubao.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.HotIndexEntity
import com.prirerex.fubao.utils.glide.GlideUtils

class HomeCountryAdapter(data: List<HotIndexEntity.CountryHotListBean>?) : BaseQuickAdapter<HotIndexEntity.CountryHotListBean, BaseViewHolder>(R.layout.item_home_country_s, data) {
    override fun convert(helper: BaseViewHolder, item: HotIndexEntity.CountryHotListBean?) {
        // A null entry binds neither text nor images.
        item?.let {
            helper.setText(R.id.title, it.country_name)
            GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, it.thumbnail,helper.getView(R.id.img))
            GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, it.national,helper.getView(R.id.img_tip))
        }
    }

}
