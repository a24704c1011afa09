/*
 * Binds CommonEntity.DataBean items into item_right rows, each showing a name and a thumbnail. The
 * thumbnail is loaded through GlideUtils with ic_placeholder_1_1 passed as the placeholder.
 */
package com.prirerex.fubao.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.CommonEntity
import com.prirerex.fubao.utils.glide.GlideUtils

class RightAdapter  constructor (data: MutableList<CommonEntity.DataBean>)
    :BaseQuickAdapter<CommonEntity.DataBean, BaseViewHolder>(R.layout.item_right, data){
    override fun convert(helper: BaseViewHolder, item: CommonEntity.DataBean?) {
        // A null item skips binding entirely.
        item?.let {
            helper.setText(R.id.name,it.name)
            GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, it.thumbnail, helper.getView<ImageView>(R.id.image))
        }

    }
}
