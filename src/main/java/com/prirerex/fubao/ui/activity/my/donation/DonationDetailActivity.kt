package com.prirerex.fubao.ui.activity.my.donation

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.DonationGoodsInfo
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import com.prirerex.fubao.ui.activity.my.H5UrlActivity
import com.prirerex.fubao.utils.BannerImageLoader
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener

/**
 * Shows one donated item and lets the user accept or refuse it. All three requests send
 * mDonationId as "user_donate_id".
 */
class DonationDetailActivity :BaseActivity(), View.OnClickListener {
    private var mDonationInfo:DonationGoodsInfo = DonationGoodsInfo()
    /**
     * Stays 0 when the intent has no extras, and 0 is then sent as the id.
     */
    private var mDonationId:Int = 0
    override fun layoutId(): Int {
        return R.layout.activity_donation_details
    }

    override fun initData() {
        getDonationInfo()
    }

    override fun initView() {
        setMLayoutStatusView(findViewById(R.id.multipleStatusView))
        var bundle = intent.extras
        if (null != bundle) {
            // getDonationInfo reads mDonationId, so it must be set before that request goes out.
            mDonationId = bundle.getInt("id")
        }
        getMBaseLayout().visibility = View.GONE
        findViewById<ImageView>(R.id.iv_top_back).setOnClickListener(this)
        findViewById<QMUIRoundButton>(R.id.refuse).setOnClickListener(this)
        findViewById<TextView>(R.id.access).setOnClickListener (this)
        findViewById<TextView>(R.id.view_logistics).setOnClickListener (this)

    }

    override fun start() {
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_top_back -> {
                finish()
            }
            R.id.access -> {
                receiveGood()
            }
            R.id.refuse -> {
                refuseGood()
            }
            R.id.view_logistics -> {
                if (StringUtils.isEmpty(mDonationInfo.logistic_num)) {
                    showToast(this, "没有物流信息")
                    return
                }
                val bundle = Bundle()
                bundle.putInt("type", 6)
                bundle.putString("num", mDonationInfo.logistic_num)
                startActivity(Intent(this, H5UrlActivity::class.java).putExtras(bundle))
            }
        }
    }
    private fun initBanner(bannerList: List<String>){
        findViewById<Banner>(R.id.banner).setOnBannerListener(OnBannerListener {

        })
        findViewById<Banner>(R.id.banner).setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        findViewById<Banner>(R.id.banner) .setImageLoader(BannerImageLoader())
        findViewById<Banner>(R.id.banner).setImages(bannerList)
        findViewById<Banner>(R.id.banner).setBannerAnimation (Transformer.Default)
        findViewById<Banner>(R.id.banner).isAutoPlay(true)
        // Pages advance every 3000 ms, which is 3 seconds.
        findViewById<Banner>(R.id.banner).setDelayTime(3000)
        findViewById<Banner>(R.id.banner).setIndicatorGravity(BannerConfig.CENTER)
        // start() comes last so that it runs with the images and settings above.
        findViewById<Banner>(R.id.banner).start()
    }

    /**
     * 获取捐赠物资详情
     */
    private fun getDonationInfo(){
        showLoading()
        var map = HashMap<String,Any>()
        map.put("user_donate_id",mDonationId)
        ApiServerResponse.instence.userDonateInfo(map,object:RetrofitObserver<BaseResponse<DonationGoodsInfo>>(this){
            override fun onSuccess(response: BaseResponse<DonationGoodsInfo>) {
                dismissLoading(null)
                mDonationInfo = response.data
                // The banner is built only after the server returns the item's images.
                initBanner(response.data.images)
                findViewById<TextView>(R.id.tv_price).text = "￥" +mDonationInfo.price
                findViewById<TextView>(R.id.tv_product_detail_title).text = mDonationInfo.name
                findViewById<TextView>(R.id.tv_donation_level).text = mDonationInfo.donor.total_send
                findViewById<TextView>(R.id.tv_donation_name).text  = "捐赠人:"+mDonationInfo.donor.nickname
                findViewById<TextView>(R.id.tv_shipping_address).text=mDonationInfo.city
               // Only -1, -2 and 2 change the buttons. Any other status leaves them as the layout
               // set them, and no code here makes them visible again.
               when(mDonationInfo.status){
                    -1->{//已拒绝
                        findViewById<TextView>(R.id.access).visibility = View.GONE
                        findViewById<QMUIRoundButton>(R.id.refuse).visibility = View.GONE
                        findViewById<TextView>(R.id.have_access).visibility = View.VISIBLE
                       findViewById<TextView>(R.id.have_access).text  = "已拒绝"
                    }
                   -2->{//已超时
                       findViewById<TextView>(R.id.access).visibility = View.GONE
                       findViewById<QMUIRoundButton>(R.id.refuse).visibility = View.GONE
                       findViewById<TextView>(R.id.have_access).visibility = View.VISIBLE
                       findViewById<TextView>(R.id.have_access).text  = "已超时"
                   }
                   2->{//已发货
                       findViewById<TextView>(R.id.access).visibility = View.GONE
                       findViewById<QMUIRoundButton>(R.id.refuse).visibility = View.GONE
                       findViewById<TextView>(R.id.view_logistics).visibility = View.VISIBLE
                   }
                }
            }
            // The server's msg is shown as the toast text.
            override fun onServiceError(response: BaseResponse<DonationGoodsInfo>) {
                showToast(this@DonationDetailActivity,response.msg)
                dismissLoading(null)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(null)
                ExceptionHandle.handleException(e)
            }

        })
    }
    /**
     *  确认收货
     */
    private fun receiveGood( ){
        showLoading()
        var map = HashMap<String,Any>()
        map.put("user_donate_id",mDonationId)
        // These calls pass the refresh layout to dismissLoading, while getDonationInfo passes
        // null.
        ApiServerResponse.instence.orderDonateAffirm(map,object:RetrofitObserver<BaseResponse<Any>>(this){
            override fun onSuccess(response: BaseResponse<Any>) {
                dismissLoading(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
                showToast(this@DonationDetailActivity,response.msg)
                // Reloads the details, so the status branch can hide the accept and refuse
                // buttons.
                getDonationInfo()
            }
            override fun onServiceError(response: BaseResponse<Any>) {
                showToast(this@DonationDetailActivity,response.msg)
                dismissLoading(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
            }
            override fun onNetError(e: Throwable) {
                dismissLoading(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
                ExceptionHandle.handleException(e)
            }
        })
    }
    /**
     *  拒绝收货
     */
    private fun refuseGood( ){
        showLoading()
        var map = HashMap<String,Any>()
        map.put("user_donate_id",mDonationId)
        ApiServerResponse.instence.orderDonateRefuse(map,object:RetrofitObserver<BaseResponse<Any>>(this){
            override fun onSuccess(response: BaseResponse<Any>) {
                dismissLoading(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
                showToast(this@DonationDetailActivity,response.msg)
                // Reloads the details, so the status branch can show the new state.
                getDonationInfo()
            }
            override fun onServiceError(response: BaseResponse<Any>) {
                showToast(this@DonationDetailActivity,response.msg)
                dismissLoading(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
            }
            override fun onNetError(e: Throwable) {
                dismissLoading(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
                ExceptionHandle.handleException(e)
            }
        })
    }
}
