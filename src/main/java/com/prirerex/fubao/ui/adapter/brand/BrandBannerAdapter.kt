/*
 * Shows a single-row vlayout section holding an auto-turning card banner. convert takes the
 * BannerPager from the inflated row and builds a list of image URLs from the entity's bannerList.
 * initBanner then sets up the pager's look, its pages, its click handling and its auto-turning. A
 * page tap passes the BannerEntity at the same index to jump. The QR-code listener is only stored
 * here, through initClickListener.
 */
package com.prirerex.fubao.ui.adapter.brand

import android.view.LayoutInflater
import android.view.View
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.BannerEntity
import com.prirerex.fubao.bean.BrandIndexEntity
import com.prirerex.fubao.jump
import com.prirerex.fubao.ui.adapter.home.vlayout.BaseVlayoutAdapter
import com.prirerex.fubao.widget.cardbanner.BannerPager
import com.prirerex.fubao.widget.cardbanner.PagerOptions
import com.prirerex.fubao.widget.cardbanner.ScaleTransformer
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

/**
 * Brand  banner
 */
class BrandBannerAdapter(layoutHelper: LayoutHelper, layoutResId: Int, var bannerPager: BannerPager<String>?, data: List<BrandIndexEntity>)
    : BaseVlayoutAdapter<BrandIndexEntity>(layoutHelper, layoutResId, data, VirtualLayoutManager.LayoutParams(-1, -2)) {
    var qrCodeClickListener:QRCodeClickListener?=null
    override fun convert(helper: BaseViewHolder, item: BrandIndexEntity?, position: Int, offsetTotal: Int) {
        // Replaces any pager passed to the constructor with the one in the bound row, so
        // initBanner always works on the visible view.
        bannerPager = helper.getView(R.id.card_banner)
        // A null or empty bannerList leaves the pager without pages and never starts turning.
        if(item!=null&&item.bannerList!=null&&item.bannerList!!.isNotEmpty()){
            val images = java.util.ArrayList<String>()
            // URLs are added in bannerList order, so pager position i matches imgList[i] in the
            // click handler. A banner with a null img throws here.
            for (bannerEntity in item.bannerList!!) {
                images.add(bannerEntity.img!!)
            }
            initBanner(item.bannerList!!,images)
        }
    }


    private fun initBanner(imgList: List<BannerEntity.DataBean>,bannerList: List<String>) {
        // Scale transformer, page padding and previous-page width give the card look; the
        // indicator is hidden, so its size and bottom margin have no visible effect.
        val options = PagerOptions.Builder(mContext)
                .setPageTransformer(ScaleTransformer())
                .setIndicatorSize(20)
                .setPagePadding(30)
                .setPrePagerWidth(80)
                .setIndicatorVisibility(View.GONE)
                .setIndicatorMarginBottom(40)
                .build()
        bannerPager!!.setPagerOptions(options).setPages(bannerList
        ) { BannerPagerHolder(LayoutInflater.from(mContext).inflate(R.layout.item_image_banner, null)) }
        bannerPager!!.setOnItemClickListener { _, position -> jump(mContext,imgList[position]) }
        // Runs on every bind that has banners, so rebinding restarts the turning with fresh pages.
        bannerPager?.startTurning()
    }
    private inner class
    /**
     * Each page view is inflated from item_image_banner, and Glide loads the page's URL string
     * into its rounded image.
     */
    BannerPagerHolder(itemView: View) : com.prirerex.fubao.widget.cardbanner.holder.ViewHolder<String>(itemView) {
        private val mImage: QMUIRadiusImageView = itemView.findViewById(R.id.image)
        override fun onBindView(view: View, data: String, position: Int) {
            Glide.with(mImage.context).load(data).into(mImage)

        }
    }
    /**
     * Always one row, whatever the size of data, because the whole banner lives in that single
     * row.
     */
    override fun getItemCount(): Int {
        return 1
    }
    fun initClickListener(listener:QRCodeClickListener){
        this.qrCodeClickListener=listener
    }
    /**
     * Callback for a QR-code tap, set through initClickListener.
     */
    interface QRCodeClickListener{
        fun codeClick()
    }
}
