/*
 * Renders one full-width, wrap-height row holding an auto-playing image carousel built from a
 * brand entity's banner list, and passes a tap on a slide to jump with that slide's banner entry.
 * The base adapter supplies the item and calls convert, and this class only fills the Banner view.
 */
package com.prirerex.fubao.ui.adapter.home.vlayout

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.BrandIndexEntity
import com.prirerex.fubao.jump
import com.prirerex.fubao.utils.BannerImageLoader
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer

class BrandTopBarAdapter(
    layoutHelper: LayoutHelper,
    layoutResId: Int,
    data: MutableList<BrandIndexEntity>?
) : BaseVlayoutAdapter<BrandIndexEntity>(layoutHelper, layoutResId, data, VirtualLayoutManager.LayoutParams(-1, -2)) {

    var qrCodeClickListener: QRCodeClickListener? = null

    override fun convert(helper: BaseViewHolder, item: BrandIndexEntity?, position: Int, offsetTotal: Int) {
        if (item != null && item.bannerList != null) {
            val images = mutableListOf<String>()
            // Image URLs are collected in banner-list order, so slide index i matches
            // bannerList[i] in the click handler; a null img throws here.
            for (bean in item.bannerList!!) images.add(bean.img!!)
            val banner = helper.getView<Banner>(R.id.banner)
            banner.setOnBannerListener { position -> jump(mContext, item.bannerList!![position]) }
            banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
            banner.setImageLoader(BannerImageLoader())
            banner.setImages(images)
            banner.setBannerAnimation(Transformer.Default)
            banner.isAutoPlay(true)
            // Slides switch every 3000 milliseconds while auto-play is on.
            banner.setDelayTime(3000)
            banner.setIndicatorGravity(BannerConfig.CENTER)
            banner.start()
        }
    }

    /**
     * Fixed at one row no matter how many entities data holds.
     */
    override fun getItemCount(): Int {
        return 1
    }

    interface QRCodeClickListener {
        fun codeClick()
    }

    fun initClickListener(listener: QRCodeClickListener) {
        qrCodeClickListener = listener
    }
}
