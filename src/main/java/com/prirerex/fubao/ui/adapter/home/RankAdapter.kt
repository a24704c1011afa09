/*
 * Draws a ranking list: each row takes its place from its position below any headers, places 1 to
 * 3 get an image, and the sends value is prefixed by a word chosen from type, with no prefix for
 * other types.
 */
package com.prirerex.fubao.ui.adapter.home

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.RankBean
import com.prirerex.fubao.utils.glide.GlideUtils

class RankAdapter(var type: Int, data: MutableList<RankBean.Data>?) :
    BaseQuickAdapter<RankBean.Data, BaseViewHolder>(R.layout.item_rank, data) {

    private var position: Int = 1

    override fun convert(helper: BaseViewHolder, item: RankBean.Data?) {
        item?.let {
            val tv_sort = helper.getView<TextView>(R.id.sort)
            // rank follows the item's place in the list, so rebinding keeps it stable
            position = helper.layoutPosition - headerLayoutCount + 1
            // Cleared first so that places 1 to 3 show only their image; layoutPosition 4 with one
            // header gives place 4, which gets the number text.
            tv_sort.text = ""
            when (position) {
                1 -> tv_sort.setBackgroundResource(R.mipmap.diyi)
                2 -> tv_sort.setBackgroundResource(R.mipmap.dier)
                3 -> tv_sort.setBackgroundResource(R.mipmap.disan)
                else -> {
                    helper.setText(R.id.sort, position.toString())
                    // Resource 0 removes an image that a recycled row may still carry.
                    tv_sort.setBackgroundResource(0)

                }
            }
            var text = ""
            if (type == 1) text = "累计"// 1=累积排行 2=新增排行
            if (type == 2) text = "新增"
            helper.setText(R.id.content, item.nickname)
                .setText(R.id.distance, text + item.sends.toString())
            GlideUtils.showImageView(mContext, R.mipmap.ic_photo, item.avatar, helper.getView(R.id.name))
        }

    }

}
