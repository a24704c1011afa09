/*
 * Shows the sample page's top carousel from a SampleGoodsEntity's bannerList, plus a "more" link
 * that opens ProductListActivity with is_sample_base_vr set to 1. convert wires the link first and
 * then collects each banner entry's img in order. It passes those URLs to initBanner, which
 * configures and starts the carousel. A QRCodeClickListener can be stored through either setter.
 */
package com.prirerex.fubao.ui.adapter.home.vlayout

import android.content.Intent
import android.widget.TextView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.SampleGoodsEntity
import com.prirerex.fubao.jump
import com.prirerex.fubao.ui.activity.home.ProductListActivity
import com.prirerex.fubao.utils.BannerImageLoader
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer

class SampleBannerAdapter(layoutHelper: LayoutHelper, layoutResId: Int, data: List<SampleGoodsEntity>?) : BaseVlayoutAdapter<SampleGoodsEntity>(layoutHelper, layoutResId, data, VirtualLayoutManager.LayoutParams(-1, -2)) {
	/**
	 * Either setter replaces this value, and the last one to run wins.
	 */
	private var qrCodeClickListener: QRCodeClickListener? = null

	fun getQrCodeClickListener(): QRCodeClickListener? {
		return qrCodeClickListener
	}

	fun setQrCodeClickListener(qrCodeClickListener: QRCodeClickListener?) {
		this.qrCodeClickListener = qrCodeClickListener
	}
	
	override fun convert(helper: BaseViewHolder, item: SampleGoodsEntity?, position: Int, offsetTotal: Int) {
		// This is wired before the null check, so the more link still works when there is no item
		// or no bannerList.
		helper.getView<TextView>(R.id.vr_more).setOnClickListener{
			mContext.startActivity(Intent(mContext, ProductListActivity::class.java).putExtra("is_sample_base_vr", 1))
		}
		
		if (item == null || item.bannerList == null) return
		
		val imagesUrl = arrayListOf<String>()
		item.bannerList!!.forEach {
			imagesUrl.add(it.img!!)
		}
		
		val banner = helper.getView<Banner>(R.id.banner)
		initBanner(banner, item, imagesUrl)
		
	}

	private fun initBanner(banner: Banner, item: SampleGoodsEntity, bannerList: List<String>) {
		banner.apply {
			// The tap index maps straight into item.bannerList because imagesUrl was filled in the
			// same order, so a tap on image 2 jumps with bannerList[2].
			setOnBannerListener {
				mContext.jump(item.bannerList!![it])
			}
			setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
			setImageLoader(BannerImageLoader())
			setImages(bannerList)
			setBannerAnimation(Transformer.Default)
			isAutoPlay(true)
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
