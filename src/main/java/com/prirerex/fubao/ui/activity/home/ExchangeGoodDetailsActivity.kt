/*
 * Shows the detail page for a goods item that is exchanged rather than bought, reusing the
 * ordinary product detail layout with the price and cart views hidden. initView reads goods_id
 * from the intent and wires the views. start then calls initData, which fetches the goods through
 * getGoodsInfo and fills the banner, texts, spec hint, comment list and HTML description from the
 * returned HotGoodInfoBean. That bean is kept in goodsInfo and read later by the click handlers,
 * the collection toggle and the share listener, so these only carry real data once the fetch has
 * succeeded. A collection change re-runs start to reload the page, an address picked in
 * AddressListActivity is stored in addressId, and a GoodsAttrEvent either adds to cart or opens
 * OrderActivity.
 */
package com.prirerex.fubao.ui.activity.home

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.Constants
import com.prirerex.fubao.MyApplication
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.HotGoodInfoBean
import com.prirerex.fubao.event.GoodsAttrEvent
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import com.prirerex.fubao.ui.activity.MainActivity
import com.prirerex.fubao.ui.activity.MerchantActivity
import com.prirerex.fubao.ui.activity.SearchActivity
import com.prirerex.fubao.ui.activity.my.FootPrintActivity
import com.prirerex.fubao.ui.activity.my.MyCollectionActivity
import com.prirerex.fubao.ui.activity.my.address.AddressListActivity
import com.prirerex.fubao.ui.activity.order.OrderActivity
import com.prirerex.fubao.ui.adapter.home.vlayout.HotGoodEvaluateAdapter
import com.prirerex.fubao.ui.dialog.OrderPayDialog
import com.prirerex.fubao.utils.BannerImageLoader
import com.hwangjr.rxbus.annotation.Subscribe
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.SnsPlatform
import com.umeng.socialize.utils.ShareBoardlistener
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer

/**
 * Detail screen for exchange goods, driven by BaseActivity's initView and start hooks and by the
 * click handler below.
 */
class ExchangeGoodDetailsActivity : BaseActivity(), View.OnClickListener {
    override fun layoutId(): Int = R.layout.activity_product_detail

    /**
     * Read from the goods_id extra and stays 0 if no extras arrive; it is sent with the detail and
     * cart requests and put into the share path.
     */
    private var goodsId = 0
    /**
     * Stays 0 until an address comes back from AddressListActivity, and is passed as aid when
     * opening OrderActivity.
     */
    private var addressId = 0
    private var isBasic = 0
    private var phone = ""
    /**
     * A single window reused by every showPop call; only its content view is replaced each time.
     */
    var mPopupWindow = PopupWindow()
    /**
     * An empty bean until getGoodsInfo succeeds, so handlers that fire before then read default
     * values.
     */
    private var goodsInfo: HotGoodInfoBean = HotGoodInfoBean()
    /**
     * Created on first use with no data; getGoodsInfo fills it with the goods comments.
     */
    private val mAdapter: HotGoodEvaluateAdapter by lazy { HotGoodEvaluateAdapter(null) }
    override fun initView() {
        //隐藏普通商品相关View
        findViewById<LinearLayout>(R.id.ll_price).visibility = View.GONE//隐藏价格
        // The count view is shown instead of the price; getGoodsInfo later sets it to "×" followed
        // by goodsInfo.send.
        findViewById<TextView>(R.id.tv_fudai_number).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_shop_cart).visibility = View.GONE//隐藏购物车
        findViewById<QMUIRoundButton>(R.id.iv_add).visibility = View.GONE//隐藏加入购物车
        findViewById<TextView>(R.id.iv_buy_now).text = "立即兑换"
        mLayoutStatusView = findViewById(R.id.multipleStatusView)
        // Without extras, goodsId keeps 0 and the detail request is still sent with that id.
        val bundle = intent.extras
        if (bundle != null) {
            goodsId = bundle.getInt("goods_id")
            isBasic = bundle.getInt("is_basic", 0)
        }
        mBaseLayout.visibility = View.GONE
        val mRecyclerView = findViewById<RecyclerView>(R.id.recycler)
        mRecyclerView.setHasFixedSize(true)
        // Nested scrolling is turned off so the comment list moves with the surrounding page and
        // does not scroll on its own.
        mRecyclerView.isNestedScrollingEnabled = false
        mRecyclerView.layoutManager = LinearLayoutManager(mRecyclerView.context)
        mRecyclerView.adapter = mAdapter
        mAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
            }
        }
        // 设置图片的支持
        initWebView()
        findViewById<ImageView>(R.id.iv_top_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_share).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_shop_cart).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_menu).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.specification_lay).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.receive_address_lay).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_good_comment).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_shop).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_business).setOnClickListener(this)
        findViewById<QMUIRoundButton>(R.id.iv_add).setOnClickListener(this)
        findViewById<TextView>(R.id.iv_buy_now).setOnClickListener(this)
    }

    override fun start() {
        initData()
    }

    override fun initData() {
        getGoodsInfo()
    }

    override fun onClick(v: View) {
        // A fresh bundle on each click; only the address, comment and merchant branches put values
        // into it.
        var bundle = Bundle()
        when (v.id) {
            R.id.iv_top_back -> {//返回
                finish()
            }
            R.id.iv_share -> //分享
                sendWX()
            R.id.iv_menu -> //菜单
            {
                showPop()
            }
            R.id.iv_add -> {//加入购物车
                // The first dialog argument is 1 here and 2 for buy and spec, the same codes that
                // getGoodsAttrEventResult checks on event.type.
                OrderPayDialog(1, goodsInfo, this,2).show()
            }
            R.id.iv_buy_now ->
                //立即购买
                OrderPayDialog(2, goodsInfo, this,2).show()
            R.id.specification_lay ->
                //规格参数
                OrderPayDialog(2, goodsInfo, this,2).show()
            // The address list opens with chooseAddress = 2 and request code
            // Constants.RESULT_CODE_1, which onActivityResult matches to read the chosen address
            // back.
            R.id.receive_address_lay -> {
                bundle.putInt("chooseAddress", 2)
                startActivityForResult(Intent(baseContext, AddressListActivity::class.java).putExtras(bundle), Constants.RESULT_CODE_1)
            }
            R.id.tv_good_comment -> {
                // type 2 goes to the comment list together with the goods id.
                bundle.putInt("goods_id", goodsId)
                bundle.putInt("type",2)
                startActivity(Intent(baseContext, ProDiscussListActivity::class.java).putExtras(bundle))
            }
            R.id.tv_business -> {
                // shop_id comes from goodsInfo, so before the detail request returns it is the
                // empty bean's default value.
                bundle.putInt("shop_id", goodsInfo.shop_id)
                startActivity(Intent(baseContext, MerchantActivity::class.java).putExtras(bundle))
            }
        }
    }

    /**
     * Configures the banner with the given image URLs; start() is called last so it runs with
     * every setting applied.
     */
    private fun initBanner(bannerList: List<String>) {
        findViewById<Banner>(R.id.banner).setOnBannerListener { }
        findViewById<Banner>(R.id.banner).setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        findViewById<Banner>(R.id.banner).setImageLoader(BannerImageLoader())
        findViewById<Banner>(R.id.banner).setImages(bannerList)
        findViewById<Banner>(R.id.banner).setBannerAnimation(Transformer.Default)
        // Auto play is off, so the user swipes through the images by hand.
        findViewById<Banner>(R.id.banner).isAutoPlay(false)
        findViewById<Banner>(R.id.banner).setDelayTime(3000)
        findViewById<Banner>(R.id.banner).setIndicatorGravity(BannerConfig.CENTER)
        findViewById<Banner>(R.id.banner).start()
    }


    /**
     * 获取商品详情
     */
    @SuppressLint("CheckResult")
    private fun getGoodsInfo() {
        // The loading view is dismissed in each of the three callbacks, so it never stays on
        // screen after a reply or a network error.
        showLoading()
        val map = HashMap<String, Any>()
        map["goods_id"] = goodsId
        ApiServerResponse.getInstence().getGoods1Info(map, object : RetrofitObserver<BaseResponse<HotGoodInfoBean>>(this) {
            override fun onSuccess(response: BaseResponse<HotGoodInfoBean>) {
                dismissLoading()
                // A code of 0 counts as failure: the page closes and the server message is shown
                // as a toast.
                if (0 == response.code) {
                    finish()
                    showToast(this@ExchangeGoodDetailsActivity, response.msg)
                    return
                }
                // From here on goodsInfo holds the server data that the other handlers read.
                goodsInfo = response.data
                //是否已收藏
                if (1 == goodsInfo.is_collect) {
                    findViewById<ImageView>(R.id.im_store).setImageResource(R.mipmap.ic_stored)
                } else {
                    findViewById<ImageView>(R.id.im_store).setImageResource(R.mipmap.ic_unstore)
                }
                // The listener is set again on each reload; it reads goodsInfo when tapped, so it
                // acts on the latest is_collect value.
                findViewById<ImageView>(R.id.im_store).setOnClickListener {
                    if (1 == goodsInfo.is_collect) delGoodsCollection()
                    else addCollection()
                }
                // thumbnailimages, shopInfo.user and address are force-unwrapped, so a reply
                // without any of them throws here.
                initBanner(goodsInfo.thumbnailimages!!)
                findViewById<TextView>(R.id.tv_product_detail_title).text = goodsInfo.name
                findViewById<TextView>(R.id.tv_fudai_number).text = "×" + goodsInfo.send.toString()
                findViewById<TextView>(R.id.tv_donation_level).text = goodsInfo.shopInfo.user!!.total_send
                findViewById<TextView>(R.id.tv_deliver).text = goodsInfo.shopInfo.city
                findViewById<TextView>(R.id.tv_receive_address).text = goodsInfo.address!!.province + goodsInfo.address!!.city
                //规格参数
                var proSpecList = goodsInfo.specList
                // The spec names are joined with "/". For example, names 颜色 and 尺寸 build "/颜色/尺寸",
                // substring(1) cuts it to "颜色/尺寸", and the qingxuanze string is put in front.
                if (proSpecList != null && !proSpecList.isEmpty()) {
                    var size = proSpecList.size
                    var spec = ""
                    for (p in 0 until size) {
                        spec += "/" + proSpecList[p].spec_name
                    }
                    // A blank check like this keeps substring from running on an empty string.
                    if ("" != spec) {
                        spec = spec.substring(1)
                        findViewById<TextView>(R.id.tv_spec).text = getString(R.string.qingxuanze) + spec
                    }
                }
                // The adapter is only updated when comments exist, so an empty or null list leaves
                // its current data in place.
                if (goodsInfo.goodsComment != null && !goodsInfo.goodsComment!!.isEmpty()) {
                    mAdapter.setNewData(goodsInfo.goodsComment)
                }
                // A null goodscontent becomes an empty body, so the page still loads an empty HTML
                // shell.
                showH5Info(goodsInfo.goodscontent?:"")
            }

            override fun onServiceError(response: BaseResponse<HotGoodInfoBean>) {
                dismissLoading()
                // A service error also closes the page after showing the message, unlike a network
                // error, which leaves the page open.
                finish()
                showToast(this@ExchangeGoodDetailsActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }
        })
    }

    /**
     * Marks this goods as collected, using goodsInfo.id as typeid with the fixed type, status and
     * state codes.
     */
    private fun addCollection() {
        var map = HashMap<String, Any>()
        map["typeid"] = goodsInfo.id
        map["type"] = 1
        map["status"] = 1
        map["state"] = 3
        ApiServerResponse.getInstence().addCollection(
                map,
                object : RetrofitObserver<BaseResponse<Any>>(this) {
                    override fun onSuccess(response: BaseResponse<Any>) {
                        showToast(this@ExchangeGoodDetailsActivity, response.msg)
                        // Calling start reloads the whole detail, which refreshes is_collect, the
                        // icon and the toggle listener.
                        start()
                    }

                    override fun onServiceError(response: BaseResponse<Any>) {
                        showToast(this@ExchangeGoodDetailsActivity, response.msg)
                    }

                    override fun onNetError(e: Throwable) {
                        ExceptionHandle.handleException(e)
                    }
                })
    }

    /**
     * Removes the collection, sending goodsInfo.id under ids with the same type, status and state
     * codes as addCollection.
     */
    private fun delGoodsCollection() {
        var map = HashMap<String, Any>()
        map["ids"] = goodsInfo.id
        map["type"] = 1
        map["status"] = 1
        map["state"] = 3
        ApiServerResponse.getInstence().delGoodsCollection(
                map,
                object : RetrofitObserver<BaseResponse<Any>>(this) {
                    override fun onSuccess(response: BaseResponse<Any>) {
                        showToast(this@ExchangeGoodDetailsActivity, response.msg)
                        // Reloads the detail so the icon switches back to the uncollected state.
                        start()
                    }

                    override fun onServiceError(response: BaseResponse<Any>) {
                        showToast(this@ExchangeGoodDetailsActivity, response.msg)
                    }

                    override fun onNetError(e: Throwable) {
                        ExceptionHandle.handleException(e)
                    }
                })
    }

    /**
     * 商品详情选择传值
     */
    @Subscribe
    fun getGoodsAttrEventResult(event: GoodsAttrEvent) {
        // Type 1 adds the chosen sku to the cart, and type 2 opens the order page; any other type
        // is ignored.
        if (1 == event.type) {//添加到购物车
            addGoods(event)
        } else if (2 == event.type) {//立即购买
            val bundle = Bundle()
            // The sku id goes through as a string, together with the chosen address id (0 if none
            // was picked) and the quantity.
            bundle.putString("sku_ids", event.skuId.toString())
            bundle.putInt("aid", addressId)
            bundle.putInt("userBuyNum", event.proNum)
            startActivity(Intent(baseContext, OrderActivity::class.java).putExtras(bundle))
        }
    }

    /**
     * 加入购物车
     */
    private fun addGoods(event: GoodsAttrEvent) {
        // goodsId comes from this page, while the sku and quantity come from the event.
        val map = HashMap<String, Any>()
        map["goods_id"] = goodsId
        map["sku_id"] = event.skuId
        map["buys_num"] = event.proNum
        ApiServerResponse.getInstence().addGoods(map, object : RetrofitObserver<BaseResponse<String>>(this) {
            override fun onSuccess(response: BaseResponse<String>) {
                // On success a fixed text is shown instead of the server message.
                showToast(this@ExchangeGoodDetailsActivity, "已加入购物车")
            }

            override fun onServiceError(response: BaseResponse<String>) {
                showToast(this@ExchangeGoodDetailsActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }

        })
    }

    private fun initWebView() {
        findViewById<WebView>(R.id.webview).setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY)
        findViewById<WebView>(R.id.webview).setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
        findViewById<WebView>(R.id.webview).isVerticalScrollBarEnabled = false
        val webSetting = findViewById<WebView>(R.id.webview).settings
        // JavaScript, wide viewport and overview mode let the description HTML lay itself out to
        // the screen width.
        webSetting.javaScriptEnabled = true
        webSetting.useWideViewPort = true
        webSetting.loadWithOverviewMode = true
        webSetting.domStorageEnabled = true
        webSetting.blockNetworkImage = false
        webSetting.domStorageEnabled = true
        //点击电话变成可点击
        findViewById<WebView>(R.id.webview).setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // mailto: and tel: links are handed to the system as ACTION_VIEW intents, and
                // returning true keeps the WebView from loading them; any other URL returns false
                // and loads inside the WebView.
                if (url.startsWith("mailto:") || url.startsWith("tel:")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                    return true
                }
                return false
            }
        })
    }

    /** 加载网页 */
    private fun showH5Info(url: String) {
        // The parameter holds HTML body content, not an address; it is wrapped in a full page and
        // loaded with a null base URL as UTF-8 text/html.
        val data = getHtmlData(url)
        findViewById<WebView>(R.id.webview).loadDataWithBaseURL(null, "" + data, "text/html", "utf-8", null)
    }

    private fun getHtmlData(bodyHTML: String): String {
        // The viewport meta tag blocks user zoom, and the img rule caps every image at the page
        // width while keeping its aspect ratio.
        val head = "<html><head> <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"><style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>"
        val end = "</body></html>"
        return head + bodyHTML + end
    }

    private fun showPop() {
        // A new content view is inflated on each call, so the listeners below are attached to the
        // new views each time.
        mPopupWindow.contentView =  LayoutInflater.from(this).inflate(R.layout.item_menu_pop, null)
        mPopupWindow.width = WindowManager.LayoutParams.WRAP_CONTENT
        mPopupWindow.height = WindowManager.LayoutParams.WRAP_CONTENT
        // A transparent background combined with outside touch lets a tap outside the window close
        // it.
        mPopupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mPopupWindow.isFocusable = true
        mPopupWindow.isTouchable = true
        mPopupWindow.isOutsideTouchable = true
        //显示popupWindow
        mPopupWindow.showAsDropDown(findViewById<ImageView>(R.id.iv_menu), -100, 10)
        var tv1 = mPopupWindow.contentView.findViewById(R.id.tv_1) as TextView
        var tv2 = mPopupWindow.contentView.findViewById(R.id.tv_2) as TextView
        var tv3 = mPopupWindow.contentView.findViewById(R.id.tv_3) as TextView
        var tv4 = mPopupWindow.contentView.findViewById(R.id.tv_4) as TextView
        // The four entries open the main, search, collection and footprint screens; the popup is
        // not dismissed first.
        tv1.setOnClickListener { startActivity(Intent(this, MainActivity::class.java)) }
        tv2.setOnClickListener { startActivity(Intent(this, SearchActivity::class.java)) }
        tv3.setOnClickListener { startActivity(Intent(this, MyCollectionActivity::class.java)) }
        tv4.setOnClickListener { startActivity(Intent(this, FootPrintActivity::class.java)) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results without data are ignored entirely, including for the share SDK.
        if (data != null) {
            if (requestCode === Constants.RESULT_CODE_1) {
                // aid falls back to 0 if the extra is missing, and the address text replaces the
                // one set from goodsInfo.
                addressId = data.getIntExtra("aid", 0)
                findViewById<TextView>(R.id.tv_receive_address).text = data.getStringExtra("address")
            }
            // Every non-null result is also forwarded to UMShareAPI so the share SDK can finish
            // its callbacks.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        }
    }

    /** 友盟分享 */
    @SuppressLint("CheckResult")
    private fun sendWX() {
        // The share board opens only after storage write permission is granted; if it is denied, a
        // toast is shown instead.
        RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe { o ->
                    if (o) {
                        ShareAction(this)
                                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                                .setShareboardclickCallback(shareBoardlistener).open()
                    } else {
                        showToast(this, "拒绝权限")
                    }
                }
    }

    /**
     * Created with the activity but reads goodsInfo and goodsId only when a platform is tapped, so
     * it shares the latest loaded data.
     */
    private val shareBoardlistener = object : ShareBoardlistener {
        override fun onclick(snsPlatform: SnsPlatform, share_media: SHARE_MEDIA?) {
            // A null platform means a custom board button, which is matched by its keyword.
            if (share_media == null) {
                if (snsPlatform.mKeyword == "umeng_sharebutton_custom") {
                    showToast(this@ExchangeGoodDetailsActivity, "add button success")
                }
            } else if (share_media == SHARE_MEDIA.WEIXIN) {//分享到微信小程序
                val image = UMImage(MyApplication.context, goodsInfo.thumbnailimage)
                // The mini program path carries goodsId as id, and the same path is set again with
                // setPath.
                val miniProgram = UMMin("pages/exchange/goodsinfo/goodsinfo?onjump=1&id=$goodsId")
                miniProgram.title = goodsInfo.name
                miniProgram.setThumb(image) //小程序消息封面图片
                miniProgram.description = " "
                miniProgram.setUserName("YOUR_MINI_PROGRAM_ID");//小程序原始id
                miniProgram.setPath("pages/exchange/goodsinfo/goodsinfo?onjump=1&id=$goodsId");//小程序页面路径
                ShareAction(this@ExchangeGoodDetailsActivity).setPlatform(share_media).withMedia(miniProgram).share()
            } else {//其他平台
                // Other platforms share goodsInfo.qqurl as a web link, with the goods name as
                // title and the thumbnail as cover.
                val qQUrl = goodsInfo.qqurl
                val image = UMImage(MyApplication.context, goodsInfo.thumbnailimage)
                val web = UMWeb(qQUrl)
                web.title = goodsInfo.name
                web.setThumb(image)
                web.description = " "
                ShareAction(this@ExchangeGoodDetailsActivity).setPlatform(share_media).withMedia(web).share()
            }
        }
    }
}
