/*
 * Binds donation goods into home grid rows with name, send quantity, collect count and a user
 * image shown either small or big. The size comes from a counter kept in the four adapter fields.
 * It advances once per convert call, so the pattern follows bind order, not item position, and
 * rebinding rows on scroll continues it.
 */
package com.prirerex.fubao.ui.adapter.home

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.DonationListBean
import com.prirerex.fubao.utils.glide.GlideUtils
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

/**
 * 首页福货分类
 */
class HomeGoodsSAdapter(data: List<DonationListBean.Data>) : BaseQuickAdapter<DonationListBean.Data, BaseViewHolder>(R.layout.item_home_goods_s,data) {
    /**
     * These are public fields, so a caller can reset them to restart the pattern. isBig is flipped
     * after every display, and the page checks may overwrite it before that.
     */
    var isBig = false
    var currentPage = 1
    var lastPage = 2
    var isThree = false
    override fun convert(helper: BaseViewHolder, item: DonationListBean.Data?) {
        item?.apply {
           val userImgLittle = helper.getView<QMUIRadiusImageView>(R.id.user_img)
           val userImgBig = helper.getView<QMUIRadiusImageView>(R.id.user_img_big)
            helper.setText(R.id.title,name).
            setText(R.id.price,"×$send").
            setText(R.id.collect,"${collect}人收藏")
            //设置背景图 大小和个数
            if (currentPage >2){
                // From the initial values, calls 1 to 6 give small, big, big, small, big, big.
                // Call 2 is forced big. After that a row is big at lastPage+1 and at lastPage+3,
                // with lastPage moving 2, 5, 8.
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
                isBig = false
                GlideUtils.showImageView(mContext,R.mipmap.ic_placeholder_1_1,thumbnailimage,helper.getView<ImageView>(R.id.user_img_big))
            }else{
                userImgLittle.visibility = View.VISIBLE
                userImgBig.visibility = View.GONE
                isBig = true
                GlideUtils.showImageView(mContext,R.mipmap.ic_placeholder_1_1,thumbnailimage,helper.getView<ImageView>(R.id.user_img))
            }
            currentPage++
        }

    }
}
