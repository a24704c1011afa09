/*
 * Binds sample zone entries into item_sample_zone_: the name as title, the country name as
 * content, and the image loaded through GlideUtils with ic_placeholder_1_1 as placeholder. A null
 * item skips binding.
 */
package com.prirerex.fubao.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.CommonEntity
import com.prirerex.fubao.utils.glide.GlideUtils

class SampleZoneItem1Adapter(data: MutableList<CommonEntity.DataBean>?):BaseQuickAdapter<CommonEntity.DataBean,BaseViewHolder>(R.layout.item_sample_zone_, data) {
    override fun convert(helper: BaseViewHolder, item: CommonEntity.DataBean?) {
        item?.let {
            helper.setText(R.id.title,it.name)
                .setText(R.id.content,it.country_name)
            GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, it.img, helper.getView(R.id.image))

        }
    }

}
