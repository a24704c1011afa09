/*
 * Fills item_evaluate rows with the reviewer's nickname, review note, SKU name and time. The
 * reviewer's avatar is loaded with the 2:1 placeholder resource. The review's image list is handed
 * to a NineGridView, which is left to lay the images out.
 */
package com.prirerex.fubao.ui.adapter.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.DiscussListEntity
import com.prirerex.fubao.utils.glide.GlideUtils
import com.prirerex.fubao.widget.NineGridView
import com.prirerex.fubao.widget.StarBar

class MyEvaluateAdapter(data: MutableList<DiscussListEntity.Data>?) :
        BaseQuickAdapter<DiscussListEntity.Data, BaseViewHolder>(R.layout.item_evaluate, data) {
    override fun convert(helper: BaseViewHolder, item: DiscussListEntity.Data?) {
        if (item != null) {
            // item.user is read without a null check, so each bound item must carry a user.
            helper.setText(R.id.title, item.user.nickname)
                    .setText(R.id.content, item.note)
                    .setText(R.id.pro_specification, item.goods_sku_name)
                    .setText(R.id.pro_time, item.createtime)

            GlideUtils.showImageView(mContext,
                    R.mipmap.ic_placeholder_2_1,
                    item.user.avatar,helper.getView(R.id.image))
            val starBar = helper.getView<StarBar>(R.id.describe_star_bar)
            val gridView = helper.getView<NineGridView>(R.id.mGridView)
            // The full commentimages list is passed on each bind, so the grid reflects the current
            // item rather than a recycled one.
            gridView.setUrlList(item.commentimages)
        }
    }




}
