/*
 * Binds a single-row, auto-playing image carousel at the top of a vlayout list. convert collects
 * each entry's img into a list of image sources, keeping the order of item.list. initBanner then
 * configures the Banner widget with that list and a tap handler that passes the matching entry to
 * jump. A QR-code callback can be registered separately through initClickListener.
 */
package com.prirerex.fubao.ui.adapter.home.vlayout

import android.widget.RelativeLayout

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.BannerEntity
import com.prirerex.fubao.jump
import com.prirerex.fubao.utils.BannerImageLoader
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer

/**
 *@Description: 顶部的Banner
 */
class TopBannerAdapter (layoutHelper: LayoutHelper ,layoutResId: Int ,data: List<BannerEntity>? ): BaseVlayoutAdapter<BannerEntity>(layoutHelper ,layoutResId ,data ,VirtualLayoutManager.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT ,RelativeLayout.LayoutParams.WRAP_CONTENT)){
    /**
     * Holds the listener set by initClickListener; it stays null until that method is called.
     */
    var qrCodeClickListener : QRCodeClickListener ?= null
    override fun convert(helper: BaseViewHolder, item: BannerEntity?, position: Int, offsetTotal: Int) {
        if ( item != null && item.list != null ){
            val bannerImageList = ArrayList<String>()
            // The image list is built in the same order as item.list, so any banner position is
            // also a valid index into imgList.
            for (bannerBean in item.list!!) {
                bannerImageList.add(bannerBean.img!!)
            }
            helper.getView<Banner>(R.id.banner).let {
                initBanner(it ,item.list!! ,bannerImageList)
            }
        }
    }

    private fun initBanner(banner: Banner ,imgList: ArrayList<BannerEntity.DataBean> ,bannerList: List<String>){
        // Tapping slide n passes imgList[n] to the jump extension on the context.
        banner.setOnBannerListener { position ->
            mContext.jump(imgList[position] )
        }
//设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
//设置图片加载器
        banner.setImageLoader(BannerImageLoader())
//设置图片集合
        banner.setImages(bannerList)
//设置banner动画效果
        banner.setBannerAnimation(Transformer.Default)
//设置自动轮播
        banner.isAutoPlay(true)
//设置轮播时间
        banner.setDelayTime(3000)
//设置指示器位置
        banner.setIndicatorGravity(BannerConfig.CENTER)
//banner设置方法全部调用完毕时最后调用
        banner.start()
    }

    /**
     * A single-method callback whose implementer is supplied through initClickListener and stored
     * in qrCodeClickListener.
     */
    interface QRCodeClickListener {
        fun codeClick()
    }
    fun initClickListener(listener: QRCodeClickListener){
        this.qrCodeClickListener = listener
    }
    /**
     * The carousel occupies one row; its slides come from the bound entry's list, not from
     * separate rows.
     */
    override fun getItemCount(): Int {
        return 1
    }

}
