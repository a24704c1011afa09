/*
 * Binds news entries into the shared exhibition row layout: title, creation time in the describe
 * view, and the image through GlideUtils. Null items are skipped.
 */
package com.prirerex.fubao.ui.adapter.home

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.NewsListEntity
import com.prirerex.fubao.utils.glide.GlideUtils

class NewsAdapter(data: List<NewsListEntity.ListBean.DataBean>) : BaseQuickAdapter<NewsListEntity.ListBean.DataBean, BaseViewHolder>(R.layout.item_exhibition,data) {
    override fun convert(helper: BaseViewHolder, item: NewsListEntity.ListBean.DataBean?) {
        item?.apply {
            // Unlike the exhibition adapter, this writes nothing to the distance view, so that
            // view shows only the layout's own content.
            helper.setText(R.id.title,title)
                .setText(R.id.describe,create_time)
            GlideUtils.showImageView(mContext,R.mipmap.ic_placeholder_1_1,img,helper.getView<ImageView>(R.id.image))
        }
    }
}
