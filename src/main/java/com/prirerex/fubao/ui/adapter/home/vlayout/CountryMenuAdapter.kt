/*
 * Binds each category entry of a country page to a list cell that shows its name and a thumbnail
 * loaded through GlideUtils with a placeholder drawable.
 */
package com.prirerex.fubao.ui.adapter.home.vlayout

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.CountryIndexEntity
import com.prirerex.fubao.utils.glide.GlideUtils

class CountryMenuAdapter(data: List<CountryIndexEntity.InfoBean.CateListBean>?)
    : BaseQuickAdapter<CountryIndexEntity.InfoBean.CateListBean, BaseViewHolder>(R.layout.item_country_menu, data) {

    override fun convert(helper: BaseViewHolder, item: CountryIndexEntity.InfoBean.CateListBean?) {
        // Null entries are skipped, leaving the recycled cell's previous text and image in place.
        if (item!=null){
            helper.setText(R.id.title,item.name)
            GlideUtils.showImageView(mContext,R.mipmap.ic_placeholder_1_1,item.thumbnail,helper.getView<ImageView>(R.id.ivPic))
        }
    }
}
