/*
 * Binds sample goods entries into item_sample_zone_main with name, country name and image, like
 * SampleZoneItem1Adapter, but also dims the country label's background.
 */
package com.prirerex.fubao.ui.adapter.home

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.SampleGoodsEntity
import com.prirerex.fubao.utils.glide.GlideUtils

class SampleZoneItemAdapter(data: MutableList<SampleGoodsEntity.BasicListBean>?):BaseQuickAdapter<SampleGoodsEntity.BasicListBean,BaseViewHolder>(R.layout.item_sample_zone_main, data) {
    override fun convert(helper: BaseViewHolder, item: SampleGoodsEntity.BasicListBean?) {
        item?.let {
            helper.setText(R.id.title,it.name)
                .setText(R.id.content,it.country_name)
            val tv_content= helper.getView<TextView>(R.id.content)
            // The content view needs a background in the layout, or setting alpha throws; 100 out
            // of 255 leaves it partly see-through.
            val background = tv_content.background
            background.alpha=100
            GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, it.img, helper.getView(R.id.image))
        }
    }

}
