/*
 * Shows one image per row in item_only_picture, treating each list string as the image source. It
 * passes the 1:1 placeholder resource and skips null entries.
 */
package com.prirerex.fubao.ui.adapter.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.utils.glide.GlideUtils

class OnlyPictureAdapter(data: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_only_picture, data) {

    override fun convert(helper: BaseViewHolder?, item: String?) {
        if (item != null) {
            GlideUtils.showImageView(mContext,
                    R.mipmap.ic_placeholder_1_1,
                    item,helper!!.getView(R.id.iv_cover))
        }
    }
}
