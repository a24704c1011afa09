/*
 * Binds one product review per row: the reviewer's name, the comment text, the SKU it was written
 * for, a formatted creation time, the reviewer's avatar and the review's pictures in a
 * NineGridView.
 */
package com.prirerex.fubao.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.GoodsInfoEntity
import com.prirerex.fubao.utils.AppUtils
import com.prirerex.fubao.utils.glide.GlideUtils
import com.prirerex.fubao.widget.NineGridView

class ProductEvaluateAdapter(data: MutableList<GoodsInfoEntity.DiscussBean.ListBean>?) :
    BaseQuickAdapter<GoodsInfoEntity.DiscussBean.ListBean, BaseViewHolder>(R.layout.item_evaluate, data) {
    override fun convert(helper: BaseViewHolder, item: GoodsInfoEntity.DiscussBean.ListBean) {
        // create_time is turned into a string before AppUtils.timeStamp2Date formats it as a date
        // and a time to the second.
        helper.setText(R.id.title, item.nickname)
            .setText(R.id.content, item.comment)
            .setText(R.id.pro_specification, item.sku_name)
            .setText(R.id.pro_time, AppUtils.timeStamp2Date(item.create_time.toString(), "yyyy-MM-dd HH:mm:ss"))
        GlideUtils.showImageView(
            mContext,
            R.mipmap.ic_placeholder_2_1,
            item.avatar,
            helper.getView(R.id.image)
        )
        // The picture grid is given item.img on every bind.
        val grideView= helper.getView<NineGridView>(R.id.gv_pic)
        grideView.setUrlList(item.img)

    }
}
