/*
 * Shows one auto-playing image carousel built from a BannerEntity's list. Each image URL comes
 * from an entry's img, and a tap on image i hands entry i to the context's jump extension. The
 * adapter also stores an optional QRCodeClickListener, which either setQrCodeClickListener or
 * initClickListener can set.
 */
package com.prirerex.fubao.ui.adapter.home.vlayout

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

class PurchaseBannerAdapter(layoutHelper: LayoutHelper, layoutResId: Int, data: List<BannerEntity>?) : BaseVlayoutAdapter<BannerEntity>(layoutHelper, layoutResId, data, VirtualLayoutManager.LayoutParams(-1, -2)) {
	/**
	 * Both setters write this one field, so whichever call runs last decides the stored listener.
	 */
	private var qrCodeClickListener: QRCodeClickListener? = null

	fun getQrCodeClickListener(): QRCodeClickListener? {
		return qrCodeClickListener
	}

	fun setQrCodeClickListener(qrCodeClickListener: QRCodeClickListener?) {
		this.qrCodeClickListener = qrCodeClickListener
	}
	
	override fun convert(helper: BaseViewHolder, item: BannerEntity?, position: Int, offsetTotal: Int) {
		if (item == null || item.list == null) return
		val imagesUrl = arrayListOf<String>()
		item.list!!.forEach {
			imagesUrl.add(it.img!!)
		}
		
		helper.getView<Banner>(R.id.banner).apply {
			setOnBannerListener {
				mContext.jump(item.list!![it])
			}
			setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
			setImageLoader(BannerImageLoader())
			setImages(imagesUrl)
			setBannerAnimation(Transformer.Default)
			isAutoPlay(true)
			setDelayTime(3000)
			setIndicatorGravity(BannerConfig.CENTER)
			// start is called after every setter, so the banner runs with these images and
			// settings and turns to the next image every 3000 ms.
			start()
		}
		
		
		
	}

	// 设置监听
	fun initClickListener(listener: QRCodeClickListener) {
		qrCodeClickListener = listener
	}
	
	
	override fun getItemCount(): Int {
		return 1
	}


	interface QRCodeClickListener {
		fun codeClick()
	}
	
	
}
