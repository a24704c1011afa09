/*
 * Binds hot goods into grid rows with name, current price, struck-through original price, an
 * optional sale-type label and a thumbnail. It keeps a per-call counter in currentPage, lastPage,
 * isThree and isBig, and each convert call advances it. This gives small, big, big, small, big,
 * big and so on in bind order, not by position.
 */
package com.prirerex.fubao.ui.adapter.home

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.HotGoodListBean
import com.prirerex.fubao.utils.glide.GlideUtils
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

class HotGoodsAdapter(data: List<HotGoodListBean.Data>) : BaseQuickAdapter<HotGoodListBean.Data, BaseViewHolder>(R.layout.item_hot_goods,data) {
    var isBig = false
    var currentPage = 1
    var lastPage = 2
    var isThree = false
    override fun convert(helper: BaseViewHolder, item: HotGoodListBean.Data?) {
        item?.apply {
            val userImgLittle = helper.getView<QMUIRadiusImageView>(R.id.user_img)
            val userImgBig = helper.getView<QMUIRadiusImageView>(R.id.user_img_big)
            val originalPrice = helper.getView<TextView>(R.id.original_price)
            helper.setText(R.id.title,name).
            setText(R.id.price,min_price).
            setText(R.id.original_price,original_price)
            // OR-ing the strike-through flag leaves it set on every bind, so recycled rows keep
            // the line and it never toggles off.
            originalPrice.getPaint().setFlags(originalPrice.getPaint().getFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
            //设置电商类型
            when (type) {
                // Types 1 and 2 each show their own fixed label text. Any other value hides
                // label_1, so a recycled row does not keep a stale label.
                1 -> {
                    helper.setVisible(R.id.label_1, true)
                    .setText(R.id.label_1, "预约中")
                }
                2 -> helper.setVisible(R.id.label_1, true).setText(R.id.label_1, "预售中")
                else -> helper.setVisible(R.id.label_1, false)
            }
            //设置背景图 大小和个数
            if (currentPage >2){
                // isThree marks the middle of a cycle. The row at lastPage+2 is small, and the row
                // at lastPage+3 is big and moves lastPage to itself. With lastPage starting at 2,
                // the big rows fall on calls 2, 3, 5, 6, 8 and 9.
                if (isThree){
                    if (lastPage+3 == currentPage){
                        isBig = true
                        isThree = false
                        lastPage = currentPage
                    }else{
                        isBig = false
                    }
                }else{
                    if (lastPage+1 == currentPage){
                        isBig = true
                        isThree = true

                    }
                }

            }else if (currentPage == 2){
                isBig = true
            }

            //显示隐藏图片
            if (isBig){
                userImgLittle.visibility = View.GONE
                userImgBig.visibility = View.VISIBLE
                // Flipping here sets the default size for the next item.
                isBig = false
                GlideUtils.showImageView(mContext,R.mipmap.ic_placeholder_1_1,thumbnailimage,helper.getView<ImageView>(R.id.user_img_big))
            }else{
                userImgLittle.visibility = View.VISIBLE
                userImgBig.visibility = View.GONE
                isBig = true
                GlideUtils.showImageView(mContext,R.mipmap.ic_placeholder_1_1,thumbnailimage,helper.getView<ImageView>(R.id.user_img))
            }
            // The counter is incremented after display, so it always holds the number of the next
            // call.
            currentPage++

        }

    }
}
