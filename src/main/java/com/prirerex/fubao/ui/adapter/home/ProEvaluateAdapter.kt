/*
 * Binds a product review row: the reviewer's nickname and avatar, the review text, the purchased
 * SKU name, the time, and the review images passed to a NineGridView.
 */
package com.prirerex.fubao.ui.adapter.home

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.DiscussListEntity
import com.prirerex.fubao.utils.glide.GlideUtils
import com.prirerex.fubao.widget.NineGridView
import com.prirerex.fubao.widget.StarBar

class ProEvaluateAdapter(data: List<DiscussListEntity.Data>) : BaseQuickAdapter<DiscussListEntity.Data, BaseViewHolder>(R.layout.item_evaluate,data) {
    override fun convert(helper: BaseViewHolder, item: DiscussListEntity.Data?) {
        item?.let {
            // it.user is dereferenced directly, so every review must carry a user object.
            helper.setText(R.id.title,it.user.nickname)
                .setText(R.id.describe,it.note)
                .setText(R.id.pro_specification,it.goods_sku_name)
                .setText(R.id.pro_time,it.createtime)
            GlideUtils.showImageView(mContext,R.mipmap.ic_placeholder_2_1,item.user.avatar,helper.getView<ImageView>(R.id.image))
            var starBar = helper.getView<StarBar>(R.id.describe_star_bar)
            val nineGrid = helper.getView<NineGridView>(R.id.nine_grid)
            // Each bind passes this review's commentimages list to the grid, alongside the text
            // fields.
            nineGrid.setUrlList(it.commentimages)
        }
    }

}
