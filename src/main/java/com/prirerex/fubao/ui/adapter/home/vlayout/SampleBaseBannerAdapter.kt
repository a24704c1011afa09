/*
 * Shows the base-detail carousel of a SampleGoodsEntity, using the image URLs in basicInfo.imgs.
 * convert returns early without touching the banner when the item or basicInfo is null or the
 * image list is empty. Otherwise initBanner configures and starts an auto-playing carousel. Every
 * image leads to the same place: a tap opens BaseDetailsActivity with the base's id, as a string,
 * under basic_id.
 */
package com.prirerex.fubao.ui.adapter.home.vlayout

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.SampleGoodsEntity
import com.prirerex.fubao.ui.activity.home.BaseDetailsActivity
import com.prirerex.fubao.utils.BannerImageLoader
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer

class SampleBaseBannerAdapter(layoutHelper: LayoutHelper, layoutResId: Int, data: List<SampleGoodsEntity>?) : BaseVlayoutAdapter<SampleGoodsEntity>(layoutHelper, layoutResId, data, VirtualLayoutManager.LayoutParams(-1, -2)) {
	/**
	 * Either setter replaces the stored listener.
	 */
	private var qrCodeClickListener: QRCodeClickListener? = null

	fun getQrCodeClickListener(): QRCodeClickListener? {
		return qrCodeClickListener
	}

	fun setQrCodeClickListener(qrCodeClickListener: QRCodeClickListener?) {
		this.qrCodeClickListener = qrCodeClickListener
	}
	
	override fun convert(helper: BaseViewHolder, item: SampleGoodsEntity?, position: Int, offsetTotal: Int) {
		helper.getView<TextView>(R.id.vr_more).setOnClickListener{
		}
		
		if (item == null || item.basicInfo == null || item.basicInfo!!.imgs!!.isEmpty()) return
		val banner = helper.getView<Banner>(R.id.banner)
		initBanner(banner, item, item.basicInfo!!.imgs!!)
		
	}

	private fun initBanner(banner: Banner, item: SampleGoodsEntity, bannerList: List<String>) {
		banner.apply {
			setOnBannerListener {
				val bundle = Bundle()
				// The id goes into the bundle as a String, so id 42 is sent as "42" and is read
				// back as a string, not an int.
				bundle.putString("basic_id", item.basicInfo!!.id.toString())
				mContext.startActivity(Intent(mContext, BaseDetailsActivity::class.java).putExtras(bundle))
			}
			setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
			setImageLoader(BannerImageLoader())
			setImages(bannerList)
			setBannerAnimation(Transformer.Default)
			isAutoPlay(true)
			// With autoplay on, the carousel moves to the next image every 3000 ms.
			setDelayTime(3000)
			setIndicatorGravity(BannerConfig.CENTER)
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
