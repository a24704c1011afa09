/*
 * Shows one product's detail page. It reads goods_id from the launching intent, fetches the
 * product from the server and fills the banner, prices, spec label, comment list and an HTML
 * description WebView from the returned bean. Bottom-bar and spec taps open OrderPayDialog with a
 * mode number, and RxBus GoodsAttrEvent results are handled by the @Subscribe method, which adds
 * to cart, opens the order screen or places a reservation. goodsInfo is the shared state: it
 * starts as an empty bean and is replaced on each successful load, so taps before the first
 * response pass default values. Collection toggles and reservations reload the whole page through
 * initData(), while adding to cart only refreshes the cart badge.
 */
package com.prirerex.fubao.ui.activity.home

import android.Manifest
import android.content.Intent
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.PopupWindow
import android.widget.TextView

import com.blankj.utilcode.util.StringUtils
import com.prirerex.fubao.Constants
import com.prirerex.fubao.MyApplication
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.CartNumBean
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
import com.prirerex.fubao.ui.activity.ShopCartActivity
import com.prirerex.fubao.ui.activity.my.FootPrintActivity
import com.prirerex.fubao.ui.activity.my.MyCollectionActivity
import com.prirerex.fubao.ui.activity.my.address.AddressListActivity
import com.prirerex.fubao.ui.activity.order.HotOrderActivity
import com.prirerex.fubao.ui.adapter.home.vlayout.HotGoodEvaluateAdapter
import com.prirerex.fubao.ui.dialog.HintDialog
import com.prirerex.fubao.ui.dialog.OrderPayDialog
import com.prirerex.fubao.utils.BannerImageLoader
import com.hwangjr.rxbus.annotation.Subscribe
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.utils.ShareBoardlistener
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import kotlinx.android.synthetic.main.activity_product_detail.*

class ProductDetailsActivity : BaseActivity(), View.OnClickListener {
    // Taken from the intent extras in initView and stays 0 when there are no extras; the value is
    // sent as-is in the info request, the comment list screen, add-to-cart and reservation.
    private var goodsId: Int = 0
    // Set only by onActivityResult after the address list returns; until then 0 is passed as "aid"
    // to the order screen.
    private var addressId: Int = 0
    private var isBasic: Int = 0
    // Becomes true only when the cart screen is opened and is never reset, so from then on every
    // onResume refreshes the cart count.
    private var isResume = false
    // One PopupWindow is kept for the activity's lifetime; showPop replaces its content view on
    // each call.
    var mPopupWindow = PopupWindow()
    // Holds the last successful server response; click handlers, dialogs and the share callback
    // all read from it at the moment they run.
    var goodsInfo = HotGoodInfoBean()
    private var phone = ""
    // Created lazily with no data; getGoodsInfo fills it only when the response has comments.
    val mAdapter: HotGoodEvaluateAdapter by lazy { HotGoodEvaluateAdapter(null) }

    override fun initView() {
        mLayoutStatusView = multipleStatusView
        // Without extras both goodsId and isBasic keep their default 0.
        val bundle = intent.extras
        if (bundle != null) {
            goodsId = bundle.getInt("goods_id")
            isBasic = bundle.getInt("is_basic", 0)
        }
        mBaseLayout.visibility = View.GONE

        recycler.run {
            setHasFixedSize(true)
            // With nested scrolling off, the list's content is moved by its scrolling parent
            // rather than scrolling on its own.
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
            mAdapter.setOnItemClickListener { adapter, view, position ->
            }
        }
        // The WebView is set up here, before getGoodsInfo's async callback calls showH5Info, so
        // the settings and client are in place when content loads.
        initWebView()
        iv_top_back.setOnClickListener(this)
        iv_share.setOnClickListener(this)
        iv_shop_cart.setOnClickListener(this)
        iv_menu.setOnClickListener(this)
        specification_lay.setOnClickListener(this)
        receive_address_lay.setOnClickListener(this)
        tv_good_comment.setOnClickListener(this)
        tv_shop.setOnClickListener(this)
        tv_business.setOnClickListener(this)
        iv_add.setOnClickListener(this)
        iv_buy_now.setOnClickListener(this)//立即购买
    }

    override fun start() {
        // Page info and cart count are two independent requests, and either may answer first.
        initData()
    }

    // Also called after a reservation succeeds, so the whole page, including the reservation
    // button state, is rebuilt from fresh data.
    override fun initData() {
        getGoodsInfo()
        CartNum()
    }

    override fun layoutId(): Int {
        return R.layout.activity_product_detail
    }



    override fun onClick(v: View?) {
        // A fresh Bundle per tap, filled only by the branches that launch another screen.
        val b = Bundle()
        when (v!!.id) {
            //加入购物车
            R.id.iv_add -> {
                // For type 2 (deposit prepay, see getGoodsInfo) this button shows the deposit end
                // time, so tapping it does nothing.
                if (goodsInfo.type == 2) {
                    return
                }
                // The first argument selects the dialog's mode; what each mode does is decided
                // inside OrderPayDialog.
                OrderPayDialog(1, goodsInfo, this, 0).show()
            }
            //立即购买
            R.id.iv_buy_now -> {
                // Type 1 (reservation) opens the dialog in mode 3; every other type, including
                // deposit, uses mode 2.
                if (goodsInfo.type == 1) {
                    OrderPayDialog(3, goodsInfo, this, 0).show()
                } else {
                    OrderPayDialog(2, goodsInfo, this, 0).show()
                }
            }
            R.id.iv_top_back -> {
                finish()
            }
            R.id.iv_share -> {
                sendWX()
            }
            R.id.iv_menu -> {
                showPop()
            }
            R.id.iv_shop_cart -> {//购物车
                // Lets onResume recount the cart when the user comes back from the cart screen.
                isResume = true
                startActivity(Intent(this, ShopCartActivity::class.java))
            }
            R.id.specification_lay -> {//商品规格
                OrderPayDialog(4, goodsInfo, this, 0).show()
            }
            R.id.tv_shop -> {
                b.putInt("shop_id", goodsInfo.shop_id)
                startActivity(Intent(baseContext, MerchantActivity::class.java).putExtras(b))
            }
            R.id.receive_address_lay -> {
                b.putInt("chooseAddress", 2)
                // The chosen address comes back in onActivityResult under this same request code.
                startActivityForResult(Intent(baseContext, AddressListActivity::class.java).putExtras(b), Constants.RESULT_CODE_1)
            }
            //商品评价
            R.id.tv_good_comment -> {
                // Uses goodsId from the intent, not goodsInfo.id, so it works even before the
                // product info has loaded.
                b.putInt("goods_id", goodsId)
                b.putInt("type", 0)
                startActivity(Intent(baseContext, ProDiscussListActivity::class.java).putExtras(b))
            }
        }
    }


    /**
     * 商品图片轮播
     */
    fun initBanner(bannerList: List<String>?) {
        // Taps on banner pages are ignored. Autoplay is turned off below, so pages change only
        // when the user swipes.
        banner.setOnBannerListener {

        }

// set banner style 设置 banner 样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
// set image loader 设置图片加载器
        banner.setImageLoader(BannerImageLoader())
// set images 设置图片集合
        banner.setImages(bannerList)
// set add banner animation effect 设置 banner 动画效果
        banner.setBannerAnimation(Transformer.Default)
// set whether the banner automatically plays  设置轮播是否开启
        banner.isAutoPlay(false)
//  set the interval time of auto play 设置轮播图的间隔时间

        banner.setDelayTime(3000)
//  set indicator position  设置指示物的位置
        banner.setIndicatorGravity(BannerConfig.CENTER)
//  start set  设置完毕后调用 start 方法开始加载
        banner.start()
    }

    /**
     * 获取商品信息
     */
    private fun getGoodsInfo() {
        // Every callback path below calls dismissLoading, so the loading indicator never stays up
        // after the request ends.
        showLoading()
        val param = HashMap<String, Any?>()
        param["goods_id"] = goodsId
        ApiServerResponse.getInstence().getGoodsInfo(param, object : RetrofitObserver<BaseResponse<HotGoodInfoBean>>(this) {
            override fun onSuccess(response: BaseResponse<HotGoodInfoBean>) {
                dismissLoading(null)
                // A response code of 0 is treated as failure: the screen closes and shows the
                // server message, and the early return keeps the views from being filled.
                if (response.code == 0) {
                    finish()
                    this@ProductDetailsActivity.showToast(response.msg)
                    return
                }
                // Replaces the shared bean; later button taps and the share sheet use these
                // values.
                goodsInfo = response.data
                val isColl = goodsInfo.is_collect
                if (1 == isColl) {
                    im_store.setImageResource(R.mipmap.ic_stored)
                } else {
                    im_store.setImageResource(R.mipmap.ic_unstore)
                }
                // The listener reads goodsInfo.is_collect when tapped rather than the captured
                // isColl, so after a reload it follows the newest bean.
                im_store.setOnClickListener {
                    if (1 == goodsInfo.is_collect) {
                        delGoodsCollection()
                    } else {
                        addCollection()
                    }
                }
                // Only types 2 and 1 change the bottom bar; any other type keeps the layout's
                // defaults. Example: type 2 with earnest "50" makes the buy button read
                // "立即付定金\n￥50", and the add button shows earnesttime followed by "结束".
                when (goodsInfo.type) {
                    2 -> {//定金预付
                        tv_pay_balance.visibility = View.VISIBLE
                        tv_pay_balance.text = "支付尾款时间:" + goodsInfo.starttime + "~" + goodsInfo.endtime
                        iv_buy_now.text = "立即付定金\n￥" + goodsInfo.earnest
                        iv_buy_now.textSize = 14f
                        iv_add.text = goodsInfo.earnesttime + "结束"
                        iv_add.textSize = 10f
                    }
                    1 -> {//预约
                        ll_order_goods.visibility = View.VISIBLE
                        tv_time.text = goodsInfo.starttime + "至" + goodsInfo.endtime
                        iv_add.visibility = View.GONE
                        // When isReserve is not 0, the button is disabled and grayed, so the
                        // reservation dialog cannot open again.
                        if (goodsInfo.isReserve == 0) {
                            iv_buy_now.text = "立即预约"
                        } else {
                            iv_buy_now.text = "已预约"
                            iv_buy_now.isEnabled = false
                            iv_buy_now.setBackgroundResource(R.drawable.common_textview_border_gray_20)
                        }
                    }
                }
                // Throws if the server sends no thumbnailimages list.
                initBanner(goodsInfo.thumbnailimages!!)
                tv_product_detail_title.text = goodsInfo.name
                tv_price.text = goodsInfo.min_price
                tv_old_price.text=goodsInfo.original_price//划线价
                // ORs the strike-through flag into the existing paint flags, so other flags are
                // kept and repeated reloads leave the result unchanged.
                tv_old_price.paint.flags = tv_old_price.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG //中划线
                tv_donation_level.text = goodsInfo.shopInfo.user.total_send//总支持憨牛
                // Province and city are joined with no separator; a later address pick overwrites
                // this text.
                tv_receive_address.text = goodsInfo.address.province + goodsInfo.address.city//赠送地区省份
                // Builds the spec label by putting "/" before each name and then dropping the
                // first character. Example: specs "颜色" and "尺寸" give "/颜色/尺寸", then "颜色/尺寸", shown
                // after the qingxuanze string.
                if (!goodsInfo.specList.isNullOrEmpty()) {
                    val size = goodsInfo.specList!!.size
                    var names = ""
                    for (i in 0 until size) {
                        names += "/" + goodsInfo.specList!![i].spec_name
                    }
                    if ("" != names) {
                        val na_str = names.substring(1)
                        tv_spec.text = getString(R.string.qingxuanze) + na_str
                    }
                }
                // If the reload has no comments, the adapter keeps whatever list it already shows.
                if (!goodsInfo.goodsComment.isNullOrEmpty()) {
                    mAdapter.setNewData(goodsInfo.goodsComment)
                }
                // goodscontent is an HTML fragment; showH5Info wraps it in a full page before
                // loading.
                showH5Info(goodsInfo.goodscontent)
            }

            // A service error also closes the screen, like a code 0 response.
            override fun onServiceError(response: BaseResponse<HotGoodInfoBean>) {
                dismissLoading(null)
                finish()
                this@ProductDetailsActivity.showToast(response.msg)
            }

            // On network failure the screen stays open with whatever it already shows.
            override fun onNetError(e: Throwable) {
                dismissLoading(null)
                ExceptionHandle.handleException(e)
            }
        })
    }

    /**
     * 商品预约接口
     */
    private fun userReserve(mMap: HashMap<String, Any?>) {
        ApiServerResponse.getInstence().userReserve(mMap, object : RetrofitObserver<BaseResponse<Any>>(this) {
            override fun onSuccess(response: BaseResponse<Any>) {
                // Reloads the page so isReserve updates and the buy button switches to its
                // disabled state.
                initData()
                HintDialog(this@ProductDetailsActivity, "预约成功！已为您加入购物车").show()
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                this@ProductDetailsActivity.showToast(response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }

    /**
     * 商品收藏
     */
    fun addCollection() {
        val mMap = HashMap<String, Any?>()
        // Add uses the key "typeid" and delete uses "ids", both set to the server's goodsInfo.id;
        // the other three values are the same in both requests.
        mMap["typeid"] = goodsInfo.id
        mMap["type"] = 1
        mMap["status"] = 1
        mMap["state"] = 2
        ApiServerResponse.getInstence().addCollection(mMap, object : RetrofitObserver<BaseResponse<Any>>(this) {
            override fun onSuccess(response: BaseResponse<Any>) {
                this@ProductDetailsActivity.showToast(response.msg)
                // The star icon is not flipped locally; start() refetches the product, and the new
                // is_collect value sets the icon.
                start()
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                this@ProductDetailsActivity.showToast(response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }

    /**
     * 删除商品收藏
     */
    fun delGoodsCollection() {
        val mMap = HashMap<String, Any?>()
        mMap["ids"] = goodsInfo.id
        mMap["type"] = 1
        mMap["status"] = 1
        mMap["state"] = 2
        ApiServerResponse.getInstence().delGoodsCollection(mMap, object : RetrofitObserver<BaseResponse<Any>>(this) {
            override fun onSuccess(response: BaseResponse<Any>) {
                this@ProductDetailsActivity.showToast(response.msg)
                start()
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                this@ProductDetailsActivity.showToast(response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }

    /**
     * 购物车数量查询
     */
    private fun CartNum() {
        // Sent with an empty parameter map.
        val param = HashMap<String, Any?>()
        ApiServerResponse.getInstence().CartNum(param, object : RetrofitObserver<BaseResponse<CartNumBean>>(this) {
            override fun onSuccess(response: BaseResponse<CartNumBean>) {
                // Blankj StringUtils.isEmpty is true for null or "", so the badge is hidden when
                // num is missing or empty.
                if (!StringUtils.isEmpty(response.data.num)) {
                    tv_shop_cart_count.text = response.data.num
                    tv_shop_cart_count.visibility = View.VISIBLE
                } else {
                    tv_shop_cart_count.visibility = View.GONE
                }
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }

            // Service errors are ignored, and the badge keeps its previous state.
            override fun onServiceError(response: BaseResponse<CartNumBean>) {
            }
        })
    }

    // Receives GoodsAttrEvent objects posted on RxBus. type 1 adds to cart, 2 opens the order
    // screen and 3 reserves; any other type is ignored.
    @Subscribe
    fun getGoodsAttrEventResult(event: GoodsAttrEvent) {
        if (1 == event.type) {//1:加入购物车
            addGoods(event)
        } else if (2 == event.type) {//2:立即购买
            val b = Bundle()
            // The sku id is passed as a String; aid is 0 unless an address was picked.
            b.putString("sku_ids", event.skuId.toString())
            b.putInt("type", 1)
            b.putInt("buys_type", 1)
            b.putInt("userBuyNum", event.proNum)
            b.putInt("aid", addressId)
            startActivity(Intent(baseContext, HotOrderActivity::class.java).putExtras(b))
        } else if (3 == event.type) {//3:立即预约
            val mMap = HashMap<String, Any?>()
            // Like add-to-cart, the reservation uses goodsId from the intent, not goodsInfo.id.
            mMap["goods_id"] = goodsId
            mMap["sku_id"] = event.skuId
            mMap["buys_num"] = event.proNum
            userReserve(mMap)
        }
    }

    private fun addGoods(event: GoodsAttrEvent) {
        val mMap = HashMap<String, Any?>()
        mMap["goods_id"] = goodsId
        mMap["sku_id"] = event.skuId
        mMap["buys_num"] = event.proNum
        ApiServerResponse.getInstence().addGoods(mMap, object : RetrofitObserver<BaseResponse<String>>(this) {
            override fun onSuccess(response: BaseResponse<String>) {
                this@ProductDetailsActivity.showToast("已加入购物车")
                // Only the badge is refreshed here; the rest of the page is not reloaded.
                CartNum()
            }

            override fun onServiceError(response: BaseResponse<String>) {
                this@ProductDetailsActivity.showToast(response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }

    private fun initWebView() {
        webview.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY

        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)

        webview.isVerticalScrollBarEnabled = false

        val webSettings = webview.settings
        webSettings.javaScriptEnabled = true
        // Wide viewport with overview mode, together with the viewport meta tag from getHtmlData,
        // fits the description to the screen width.
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.domStorageEnabled = true
        webSettings.blockNetworkImage = false
        //开启 DOM storage API 功能
        webSettings.domStorageEnabled = true


        // mailto: and tel: links go to the system through ACTION_VIEW, and returning true stops
        // the WebView from loading them. Any other URL returns false, so the WebView loads it
        // itself.
        webview.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return if (url.startsWith("mailto:") || url.startsWith("tel:")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                    true
                } else {
                    false
                }
            }
        }


    }

    /**
     * 商品详情内容
     */
    fun showH5Info(url: String?) {
        // Loads the wrapped HTML with a null base URL, so there is no page origin for relative
        // links to resolve against.
        val data = getHtmlData(url)
        webview.loadDataWithBaseURL(null, "" + data, "text/html", "utf-8", null)
    }

    // Kotlin string concatenation turns a null bodyHTML into the text "null" inside the body.
    private fun getHtmlData(bodyHTML: String?): String {
        // The viewport tag fixes the scale and disables zooming, and the img rule shrinks large
        // images to the screen width while keeping their aspect ratio.
        return "<html><head> " +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">" +
                "<style>img{max-width: 100%; width:auto; height:auto;}" +
                "</style>" +
                "</head><body>" +
                bodyHTML +
                "</body></html>"
    }

    /**
     * 详情popWindow
     */
    private fun showPop() {
        // Content is inflated again on every show, so the four item listeners below are always
        // bound to the current views.
        mPopupWindow.contentView = LayoutInflater.from(this).inflate(R.layout.item_menu_pop, null)
// 设置宽高
        mPopupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
        mPopupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // A transparent background drawable lets the focusable, outside-touchable popup close when
        // the user taps outside it.
        mPopupWindow.setBackgroundDrawable(ColorDrawable(0))
// 设置是否获取焦点
        mPopupWindow.isFocusable = true
// 设置触摸事件
        mPopupWindow.isTouchable = true
// 设置是否可以响应菜单以外点击事件
        mPopupWindow.isOutsideTouchable = true
        // Anchored below iv_menu, shifted 100 px left and 10 px down.
        mPopupWindow.showAsDropDown(iv_menu, -100, 10) //下移10
        val tv_01 =   mPopupWindow.contentView.findViewById<TextView>(R.id.tv_1)
       val tv_02 = mPopupWindow.contentView.findViewById<TextView>(R.id.tv_2)
        val tv_03 =mPopupWindow.contentView.findViewById<TextView>(R.id.tv_3)
        val tv_04 = mPopupWindow.contentView.findViewById<TextView>(R.id.tv_4)
        tv_01.setOnClickListener { //首页
            startActivity(Intent(this, MainActivity::class.java))
        }
        tv_02.setOnClickListener { //搜索
            startActivity(Intent(this, SearchActivity::class.java))
        }
        tv_03.setOnClickListener { //收藏
            startActivity(Intent(this, MyCollectionActivity::class.java))
        }
        tv_04.setOnClickListener { //足迹
            startActivity(Intent(this, FootPrintActivity::class.java))
        }
    }

    // A null media means a custom board button. WEIXIN shares a mini-program card whose path
    // carries goodsId (for example id 42 gives "...goodsInfo?onjump=1&id=42"). Every other
    // platform on the board (WEIXIN_CIRCLE, QQ, QZONE) shares goodsInfo.qqurl as a web link. Both
    // cards use goodsInfo.name as the title and goodsInfo.thumbnailimage as the thumbnail.
    private val shareBoardlistener: ShareBoardlistener = ShareBoardlistener { platform, media ->
        if (media == null) {
            //自定义的平台
            if (platform.mKeyword == "umeng_sharebutton_custom") {
                showToast("add button success")
            }
        } else {
            if (media === SHARE_MEDIA.WEIXIN) {
                val image = UMImage(MyApplication.context, goodsInfo.thumbnailimage)
                val web = UMMin("pages/boomgoods/goodsInfo/goodsInfo?onjump=1&id=" + goodsId)
                web.title = goodsInfo.name //标题
                web.setThumb(image) //缩略图
                // The description is a single space rather than empty text.
                web.description = " " //描述
                web.setUserName("YOUR_MINI_PROGRAM_ORIGINAL_ID") //填小程序原始id
                web.setPath("pages/boomgoods/goodsInfo/goodsInfo?onjump=1&id=" + goodsId) //pages路径
                ShareAction(this).setPlatform(media).withMedia(web).share()

            } else {
                val linkUrlQQ = goodsInfo.qqurl
                val image = UMImage(MyApplication.context, goodsInfo.thumbnailimage)
                val web = UMWeb(linkUrlQQ)
                web.title = goodsInfo.name //标题
                web.setThumb(image) //缩略图
                web.description = " " //描述
                ShareAction(this).setPlatform(media).withMedia(web).share()

            }
        }
    }

    /**
     * 数据回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // super runs first. Results with null data skip both the address update and the share SDK
        // forwarding below.
        super.onActivityResult(requestCode, resultCode, data)
        // 回调: 取出地址列表传过来的值
        if (data != null) {
            if (requestCode == Constants.RESULT_CODE_1) {
                // Falls back to 0 when the address list returns no "aid".
                addressId = data.getIntExtra("aid", 0)
                tv_receive_address.text = data.getStringExtra("address")
            }
            // Every result that has data is also passed on to the Umeng share SDK, whatever its
            // request code.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun sendWX() {
        // The share board opens only after write-storage permission is granted; a denial only
        // shows a toast.
        val rxPermission = RxPermissions(this)
        rxPermission
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe { isGranted ->

                    if (isGranted) {
                        ShareAction(this)
                                .setDisplayList(
                                        SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                                .setShareboardclickCallback(shareBoardlistener)
                                .open()
                    } else {
                        showToast("拒绝权限")
                    }
                }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the count only after the cart screen has been opened once, because add-to-cart
        // in this screen already refreshes the badge itself.
        if (isResume) {
            CartNum()
        }
    }
}
