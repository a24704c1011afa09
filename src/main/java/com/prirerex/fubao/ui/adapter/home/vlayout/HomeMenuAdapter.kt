/*
 * Lists home menu entries, each showing its name and an image loaded through GlideUtils with
 * ic_placeholder_1_1 as placeholder. It is a plain BaseQuickAdapter on item_home_menu rather than
 * a LayoutHelper-driven section.
 */
package com.prirerex.fubao.ui.adapter.home.vlayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.HomeMenuBean
import com.prirerex.fubao.utils.glide.GlideUtils

class HomeMenuAdapter(data: List<HomeMenuBean.DataBean>?) : BaseQuickAdapter<HomeMenuBean.DataBean, BaseViewHolder>(R.layout.item_home_menu, data) {

    override fun convert(helper: BaseViewHolder, item: HomeMenuBean.DataBean?) {
        // Null entries return early, so a recycled row keeps its previous name and image.
        if (item == null) {
            return
        }
        helper.setText(R.id.title, item.name)
        GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, item.image, helper.getView(R.id.icon))
    }
}
