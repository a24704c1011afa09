/*
 * Lists product reviews, binding each GoodsCommentItem's author nickname and avatar, review text,
 * SKU name, creation time and picture URLs into item_evaluate rows.
 */
package com.prirerex.fubao.ui.adapter.home.vlayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.HotGoodInfoBean
import com.prirerex.fubao.utils.glide.GlideUtils
import com.prirerex.fubao.widget.NineGridView

class HotGoodEvaluateAdapter(data: MutableList<HotGoodInfoBean.GoodsCommentItem>?) :
    BaseQuickAdapter<HotGoodInfoBean.GoodsCommentItem, BaseViewHolder>(R.layout.item_evaluate, data) {

    override fun convert(helper: BaseViewHolder, item: HotGoodInfoBean.GoodsCommentItem?) {
        item?.let {
            helper.setText(R.id.title, it.user.nickname)
                .setText(R.id.content, it.note)
                .setText(R.id.pro_specification, it.goods_sku_name)
                .setText(R.id.pro_time, it.createtime)
            // GlideUtils loads the author's avatar URL into the image view and is given
            // ic_placeholder_2_1 as its placeholder resource.
            GlideUtils.showImageView(
                mContext,
                R.mipmap.ic_placeholder_2_1,
                it.user.avatar,
                helper.getView(R.id.image)
            )
            // The review's picture URLs go to NineGridView as one list, and the widget lays them
            // out.
            helper.getView<NineGridView>(R.id.eva_multi_image).setUrlList(it.commentimages)
        }
    }
}
