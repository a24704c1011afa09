/*
 * Binds a single vlayout row containing an auto-playing image banner built from the banner entries
 * of a ContinentListEntity. Each entry contributes its img URL in list order. A tap on a slide
 * passes the entry at the same index to the jump extension on the context. A QRCodeClickListener
 * can be stored through initClickListener.
 */
package com.prirerex.fubao.ui.adapter.home.vlayout

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.jump
import com.prirerex.fubao.bean.ContinentListEntity
import com.prirerex.fubao.utils.BannerImageLoader
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer

class HomeTopBar2Adapter(layoutHelper: LayoutHelper, layoutResId: Int, data: List<ContinentListEntity>?) :
    BaseVlayoutAdapter<ContinentListEntity>(
        layoutHelper,
        layoutResId,
        data,
        VirtualLayoutManager.LayoutParams(
            VirtualLayoutManager.LayoutParams.MATCH_PARENT,
            VirtualLayoutManager.LayoutParams.WRAP_CONTENT
        )
    ) {
    var qrCodeClickListener: QRCodeClickListener? = null


    override fun getItemCount(): Int = 1

    override fun convert(helper: BaseViewHolder, item: ContinentListEntity?, position: Int, offsetTotal: Int) {
        // Without an item or banner entries nothing is configured, and the banner keeps the state
        // of the inflated view.
        if (item == null || item.banner == null)
            return

        // Images are collected in banner order so slide positions match the banner indices used by
        // the click handler; a null img throws.
        val images = mutableListOf<String>()
        item.banner!!.forEach {
            images.add(it.img!!)
        }
        val banner = helper.getView<Banner>(R.id.top_banner)
        banner.apply {
            // index is the slide position, so a tap on the third slide jumps with item.banner[2].
            setOnBannerListener { index ->
                mContext.jump(item.banner!![index])
            }
            setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
            setImageLoader(BannerImageLoader())
            setImages(images)
            setBannerAnimation(Transformer.Default)
            isAutoPlay(true)
            // Slides advance every 3000 ms while auto play is on.
            setDelayTime(3000)
            setIndicatorGravity(BannerConfig.CENTER)
            // start() comes last so the loader, images and settings above are in place when the
            // banner begins.
            start()
        }
    }

    /**
     * Replaces any listener stored before.
     */
    fun initClickListener(listener: QRCodeClickListener) {
        qrCodeClickListener = listener
    }

    interface QRCodeClickListener {
        fun codeClick()
    }
}
