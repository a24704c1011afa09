/*
 * Shows TypeBean categories in the same item_right layout that RightAdapter uses, binding each
 * category's name and image.
 */
package com.prirerex.fubao.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.TypeBean
import com.prirerex.fubao.utils.glide.GlideUtils

class SecondTypeAdapter constructor ( data: MutableList<TypeBean.DataBean>)
    : BaseQuickAdapter<TypeBean.DataBean, BaseViewHolder>(R.layout.item_right, data) {
    override fun convert(helper: BaseViewHolder, item: TypeBean.DataBean?) {
        item?.let {
            val textView = helper.getView<View>(R.id.name) as TextView
            textView.text=it.name
            // The picture comes from the image field, whereas RightAdapter reads thumbnail.
            GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, it.image, helper.getView<ImageView>(R.id.image))
        }


    }
}
