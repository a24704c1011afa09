/*
 * Supplies the top banner section of a vlayout list as one row, and lets a caller register a
 * QRCodeClickListener that is held in a public field.
 */
package com.prirerex.fubao.ui.adapter.home.vlayout

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.BannerBean
import com.prirerex.fubao.utils.BannerImageLoader
import com.youth.banner.Banner

/**
 * Single row: shown as inflated until data is given, then its banner (top_banner) shows the
 * images of the one BannerBean.
 */
class HomeTopBarAdapter(layoutHelper: LayoutHelper, layoutResId: Int, data: List<BannerBean>?) : BaseVlayoutAdapter<BannerBean>(
        layoutHelper,
        layoutResId,
        data,
        VirtualLayoutManager.LayoutParams(
                VirtualLayoutManager.LayoutParams.MATCH_PARENT,
                VirtualLayoutManager.LayoutParams.WRAP_CONTENT
        )
) {
    var qrCodeClickListener: QRCodeClickListener? = null

    /**
     * Overwrites any listener set earlier; the field can still be set to null directly.
     */
    fun initClickListener(listener: QRCodeClickListener) {
        qrCodeClickListener = listener
    }

    interface QRCodeClickListener {

        fun codeClick()
    }

    /**
     * One row regardless of how many BannerBean entries the data list holds.
     */
    override fun getItemCount(): Int = 1

    override fun convert(helper: BaseViewHolder, item: BannerBean?, position: Int, offsetTotal: Int) {
        // With no item the banner is not started and the view stays as inflated.
        if (item == null) return
        // Each element of the bean is mapped to its image, so slide order follows the bean's own
        // order; a new BannerImageLoader is created on every bind.
        helper.getView<Banner>(R.id.top_banner).setImageLoader(BannerImageLoader()).setImages(item.map { it.image }).start()
    }
}
