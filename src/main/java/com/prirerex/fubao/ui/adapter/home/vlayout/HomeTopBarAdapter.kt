package com.prirerex.fubao.ui.adapter.home.vlayout

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.bean.BannerBean

/**
 * Single row whose layout is shown exactly as inflated. No field of the list data is bound in
 * convert.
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

    fun initClickListener(listener: QRCodeClickListener) {
        qrCodeClickListener = listener
    }

    interface QRCodeClickListener {

        fun codeClick()
    }

    override fun getItemCount(): Int = 1

    override fun convert(helper: BaseViewHolder, item: BannerBean?, position: Int, offsetTotal: Int) {
    }
}
