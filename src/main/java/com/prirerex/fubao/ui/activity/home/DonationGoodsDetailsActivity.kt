/*
 * Shows one donated item: it requests the item by the id from the launch extras, then fills the
 * banner, donor, price and address views from the reply, which it keeps in goodsInfo for later
 * actions. A single onClick handles the clickable views by id. Collecting or uncollecting sends a
 * request and, on success, reloads the whole item through start(). The address row opens a picker
 * whose result comes back in onActivityResult and sets addressId, which the order button passes
 * on. Sharing first asks for storage permission, then opens a share board whose listener builds a
 * WeChat mini-program card or a web link.
 */
package com.prirerex.fubao.ui.activity.home

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.prirerex.fubao.Constants
import com.prirerex.fubao.MyApplication
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.DonationGoodInfoBean
import com.prirerex.fubao.event.GoodsAttrEvent
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import com.prirerex.fubao.ui.activity.MainActivity
import com.prirerex.fubao.ui.activity.SearchActivity
import com.prirerex.fubao.ui.activity.my.FootPrintActivity
import com.prirerex.fubao.ui.activity.my.MyCollectionActivity
import com.prirerex.fubao.ui.activity.my.address.AddressListActivity
import com.prirerex.fubao.ui.activity.order.DonationGoodsOrderActivity
import com.prirerex.fubao.ui.adapter.home.ProductEvaluateAdapter
import com.prirerex.fubao.ui.adapter.home.ProductParamAdapter
import com.prirerex.fubao.utils.BannerImageLoader
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.SnsPlatform
import com.umeng.socialize.utils.ShareBoardlistener
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer

import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_donation_goods_details.*

class DonationGoodsDetailsActivity : BaseActivity(), View.OnClickListener {

    // The synthetic view references used throughout this class resolve against this layout.
    override fun layoutId(): Int {
        return R.layout.activity_donation_goods_details
    }

    // Holds a freshly built bean until a detail reply replaces it; the order button, the
    // collection requests and the share listener all read their id, name and image from it.
    private var goodsInfo = DonationGoodInfoBean()
    // Comes from the "goods_id" extra and stays 0 when there are no extras; it is sent in the
    // detail request and built into the WeChat share path.
    private var goodsId = 0
    // Stays 0 until the address picker returns a result; it is sent to the order screen as "aid".
    private var addressId = 0
    private val mAdapter: ProductEvaluateAdapter by lazy {
        ProductEvaluateAdapter(null)
    }

    private val paramAdapter: ProductParamAdapter by lazy {
        ProductParamAdapter(null)
    }

    // One popup is reused; showPop replaces its content view each time.
    var mPopupWindow: PopupWindow = PopupWindow()
    private var isBasic: Int = 0
    // Empty until the detail reply arrives, so the contact dialog and the dial Uri carry no number
    // before then.
    private var phone: String = ""

    override fun initView() {
        mLayoutStatusView = multipleStatusView
        // intent.extras is null when the screen was started without extras, leaving goodsId at 0.
        val bundle = intent.extras
        if (bundle != null) {
            goodsId = bundle.getInt("goods_id")

        }
        mBaseLayout.visibility = View.GONE
        mAdapter.setOnItemClickListener { adapter, view, position ->
        }

        // Every clickable view shares this activity as listener, and onClick tells them apart by
        // view id.
        iv_top_back.setOnClickListener(this)
        iv_menu.setOnClickListener(this)
        iv_share.setOnClickListener(this)
        im_store.setOnClickListener(this)
        rl_address.setOnClickListener(this)
        connect.setOnClickListener(this)
        btn.setOnClickListener(this)

    }

    override fun start() {
        initData()
    }

    override fun initData() {
        getGoodsInfo()
    }

    override fun onClick(v: View?) {
        // A fresh bundle is made on each click; only the branches that start another screen fill
        // it.
        val bundle = Bundle()
        when (v!!.id) {
            R.id.btn -> {
                bundle.putInt("aid", addressId)
                // The id is taken from the loaded bean rather than from goodsId, and it is sent as
                // a String, e.g. id 42 becomes "42".
                bundle.putString("goods_id", goodsInfo!!.id.toString())
                startActivity(Intent(this, DonationGoodsOrderActivity::class.java)
                        .putExtras(bundle))
            }
            R.id.iv_top_back -> finish()
            R.id.iv_share -> {
                sendWX()
            }
            R.id.im_store -> {
                // is_collect 0 means not collected, matching the icon choice made when the details
                // load.
                if (goodsInfo!!.is_collect == 0) {
                    addCollection()
                } else {
                    delGoodsCollection()
                }
            }
            R.id.rl_address -> {
                bundle.putInt("chooseAddress", 2)
                // The request code must match the check in onActivityResult, or the chosen address
                // is ignored.
                startActivityForResult(Intent(baseContext, AddressListActivity::class.java).putExtras(bundle), Constants.RESULT_CODE_1)
            }
            R.id.iv_menu -> {
                showPop()
            }
            R.id.connect -> {
                // "取消" only dismisses the dialog; "拨打电话" dismisses it and opens the dialer with
                // the donor's number filled in.
                QMUIDialog.MessageDialogBuilder(this)
                        .setMessage("捐赠人电话： $phone")
                        .addAction("取消") { dialog, index -> dialog.dismiss() }
                        .addAction(0, "拨打电话", QMUIDialogAction.ACTION_PROP_NEGATIVE,
                                QMUIDialogAction.ActionListener { dialog, index ->
                                    dialog.dismiss()
                                    val intent = Intent()
                                    // ACTION_DIAL only opens the dialer and does not place the
                                    // call.
                                    intent.action = Intent.ACTION_DIAL
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    val data = Uri.parse("tel:$phone")
                                    intent.data = data
                                    startActivity(intent)
                                })
                        .create(R.style.QMUI_Dialog).show()
            }
        }
    }

    private fun initBanner(bannerList: List<String>) {
        banner.setOnBannerListener { position ->
        }

        // Every setting must be applied before banner.start(). With autoplay off, the 3000 ms
        // delay has no effect unless autoplay is turned back on.
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        //设置图片加载器
        banner.setImageLoader(BannerImageLoader())
        //设置图片集合
        banner.setImages(bannerList)
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default)
        //关闭自动轮播
        banner.isAutoPlay(false)
        //设置轮播时间
        banner.setDelayTime(3000)
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.CENTER)
        //banner设置方法全部调用完毕时最后调用
        banner.start()

    }

    /**
     * 获取商品详情
     */
    private fun getGoodsInfo() {
        // Each callback path below hides this loading indicator.
        showLoading()
        val map = HashMap<String, Any?>()
        map["goods_id"] = goodsId
        ApiServerResponse.getInstence().goodsDonateInfo(
                map,
                object : RetrofitObserver<BaseResponse<DonationGoodInfoBean>>(this) {
                    override fun onSuccess(result: BaseResponse<DonationGoodInfoBean>) {
                        dismissLoading()

                        // A code of 0 is handled as a failure: the screen finishes and shows the
                        // server message.
                        if (result.code == 0) {
                            finish()
                            showToast(this@DonationGoodsDetailsActivity, result.msg)
                        }
                        // Replacing goodsInfo here is what later clicks and shares read.
                        goodsInfo = result.data
                        initBanner(goodsInfo!!.thumbnailimages)
                        phone = goodsInfo!!.user.mobile
                        // Shows the send count after a multiplication sign, e.g. send 3 shows
                        // "×3".
                        tv_price.text = "×" + goodsInfo!!.send.toString()
                        tv_product_detail_title.text = goodsInfo!!.name
                        tv_donation_level.text = goodsInfo!!.user.total_send
                        tv_donation_name.text = "捐赠人:" + goodsInfo!!.user.nickname
                        // Province and city are joined with no separator, e.g. "广东" and "深圳" give
                        // "广东深圳".
                        tv_shipping_address.text = goodsInfo!!.province.toString() + goodsInfo!!.city.toString()
                        // With no user_address in the reply, the receive address keeps whatever
                        // text it already had, such as an address picked earlier.
                        if (goodsInfo!!.user_address != null)
                            tv_receive_address.text = goodsInfo!!.user_address!!.province + goodsInfo!!.user_address!!.city
                        // The icon follows the server's is_collect. After a toggle, start()
                        // reloads the item, so the icon is refreshed from the new reply.
                        if (goodsInfo!!.is_collect == 0)
                            im_store.setImageResource(R.mipmap.ic_unstore)
                        else
                            im_store.setImageResource(R.mipmap.ic_stored)
                    }

                    // A server error closes the screen after showing its message.
                    override fun onServiceError(result: BaseResponse<DonationGoodInfoBean>) {
                        showToast(this@DonationGoodsDetailsActivity, result.msg)
                        dismissLoading()
                        finish()
                    }

                    // A network error leaves the screen open but with unfilled views.
                    override fun onNetError(e: Throwable) {
                        dismissLoading()
                        ExceptionHandle.handleException(e)
                    }
                })
    }

    /**
     * 添加收藏
     */
    private fun addCollection() {
        val map = HashMap<String, Any?>()
        // The item id is sent as "typeid", while the removal request sends it as "ids".
        map["typeid"] = goodsInfo!!.id
        map["type"] = 1
        map["status"] = 1
        map["state"] = 1
        ApiServerResponse.getInstence().addCollection(map,
                object : RetrofitObserver<BaseResponse<Any>>(this) {
                    override fun onSuccess(result: BaseResponse<Any>) {
                        showToast(this@DonationGoodsDetailsActivity, result.msg)
                        // Reloading through start() shows the loading indicator again and
                        // refreshes is_collect and the icon.
                        start()
                    }

                    override fun onServiceError(result: BaseResponse<Any>) {
                        showToast(this@DonationGoodsDetailsActivity, result.msg)
                    }

                    override fun onNetError(e: Throwable) {
                        ExceptionHandle.handleException(e)
                    }
                })
    }

    /**
     * 取消收藏
     */
    private fun delGoodsCollection() {
        val map = HashMap<String, Any?>()
        // The same three flag values as in addCollection go with the id under a different key.
        map["ids"] = goodsInfo!!.id
        map!!["type"] = 1
        map.put("status", 1)
        map.put("state", 1)
        ApiServerResponse.getInstence().delGoodsCollection(map,
                object : RetrofitObserver<BaseResponse<Any>>(this) {
                    override fun onSuccess(result: BaseResponse<Any>) {
                        showToast(this@DonationGoodsDetailsActivity, result.msg)
                        start()
                    }

                    override fun onServiceError(result: BaseResponse<Any>) {
                        showToast(this@DonationGoodsDetailsActivity, result.msg)
                    }

                    override fun onNetError(e: Throwable) {
                        ExceptionHandle.handleException(e)
                    }
                })
    }


    /**
     * 添加商品
     */
    private fun addGoods(event: GoodsAttrEvent) {
        // goods_id comes from goodsId, while sku_id and buys_num come from the event. The success
        // toast is fixed text and does not use the server message.
        val map = HashMap<String, Any?>()
        map["goods_id"] = goodsId//goods_id为商品ID
        map["sku_id"] = event.skuId//sku_id为SKU的ID
        map["buys_num"] = event.proNum
        ApiServerResponse.getInstence().addGoods(
                map,
                object : RetrofitObserver<BaseResponse<String>>(this) {
                    override fun onSuccess(result: BaseResponse<String>) {
                        showToast(this@DonationGoodsDetailsActivity, "已加入购物车")
                    }

                    override fun onServiceError(result: BaseResponse<String>) {
                        showToast(this@DonationGoodsDetailsActivity, result.msg)
                    }

                    override fun onNetError(e: Throwable) {
                        ExceptionHandle.handleException(e)
                    }
                })
    }

    private fun showPop() {
        // The content is inflated anew on each call, so the four item listeners are bound to the
        // new views.
        mPopupWindow.contentView = LayoutInflater.from(this).inflate(R.layout.item_menu_pop, null)
        mPopupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
        mPopupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The transparent background, together with isOutsideTouchable, lets a touch outside the
        // popup dismiss it.
        mPopupWindow.setBackgroundDrawable(ColorDrawable(0))
        mPopupWindow.isFocusable = true
        mPopupWindow.isTouchable = true
        mPopupWindow.isOutsideTouchable = true
        // The popup sits below iv_menu, moved 100 px left and 10 px down.
        mPopupWindow.showAsDropDown(iv_menu, -100, 10)
        // The items can be looked up only after the content view is set. Their listeners open a
        // screen but do not dismiss the popup.
        val tv1 = mPopupWindow.contentView.findViewById<View>(R.id.tv_1) as TextView
        val tv2 = mPopupWindow.contentView.findViewById<View>(R.id.tv_2) as TextView
        val tv3 = mPopupWindow.contentView.findViewById<View>(R.id.tv_3) as TextView
        val tv4 = mPopupWindow.contentView.findViewById<View>(R.id.tv_4) as TextView
        tv1.setOnClickListener {
            startActivity(Intent(this@DonationGoodsDetailsActivity, MainActivity::class.java))
        }
        tv2.setOnClickListener {
            startActivity(Intent(this@DonationGoodsDetailsActivity, SearchActivity::class.java))
        }
        tv3.setOnClickListener {
            startActivity(Intent(this@DonationGoodsDetailsActivity, MyCollectionActivity::class.java))
        }
        tv4.setOnClickListener {
            startActivity(Intent(this@DonationGoodsDetailsActivity, FootPrintActivity::class.java))
        }
    }


    /**
     * 处理地址选择和分享的回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // super runs first so the base class sees every result.
        super.onActivityResult(requestCode, resultCode, data)
        // Null data skips both the address update and the share callback.
        if (data != null) {
            if (requestCode == Constants.RESULT_CODE_1) {//选择地址回调
                // A missing "aid" extra gives 0, the same as having no address chosen.
                addressId = data!!.getIntExtra("aid", 0)
                tv_receive_address.text = data.getStringExtra("address")
            }
            // Every result with data is passed on to the share SDK, including the address one.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        }
    }


    private fun sendWX() {//打开分享面板
        // The subscriber gets true only when the storage permission is granted; a refusal shows a
        // toast and opens no board.
        RxPermissions(this)
                .request("android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(Consumer<Boolean> { aBoolean ->
                    if (aBoolean!!) {
                        //有权限
                        ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                                SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                                .setShareboardclickCallback(shareBoardlistener)
                                .open()
                    } else {
                        showToast(this, "拒绝权限")
                    }
                }
                )
    }

    // Built with the activity and handed to the share board each time sendWX opens it.
    private val shareBoardlistener = object : ShareBoardlistener {
        override fun onclick(snsPlatform: SnsPlatform, share_media: SHARE_MEDIA?) {
            // A null platform means a custom board button, which is matched by its keyword.
            if (share_media == null) {
                if (snsPlatform!!.mKeyword == "umeng_sharebutton_custom") {
                    showToast(this@DonationGoodsDetailsActivity, "add button success")
                }
            } else if (share_media == SHARE_MEDIA.WEIXIN) {
                // WeChat gets a mini-program card. Its path uses goodsId from the extras, e.g.
                // goodsId 42 gives "pages/index/goodsInfo/goodsInfo?onjump=1&id=42".
                var icomUrl = goodsInfo!!.thumbnailimage
                val thumb = UMImage(MyApplication.context, icomUrl)

                val web = UMMin("pages/index/goodsInfo/goodsInfo?onjump=1&id=$goodsId")

                web.title = goodsInfo!!.name
                web.setThumb(thumb)
                web.description = " "  //描述
                web.userName = "gh_xxxxxxxxxxxx" //小程序原始id
                web.path = "pages/index/goodsInfo/goodsInfo?onjump=1&id=${goodsId}" //小程序页面路径
                ShareAction(this@DonationGoodsDetailsActivity)
                        .setPlatform(share_media)
                        .withMedia(web)
                        .share()
            } else {
                // Other platforms get a web link to the item's qqurl, with the same title and
                // thumbnail as the WeChat card.
                var imgUrl = goodsInfo!!.thumbnailimage
                var QQUrl = goodsInfo!!.qqurl
                val image = UMImage(MyApplication.context, imgUrl)
                val web = UMWeb(QQUrl)
                web.title = goodsInfo!!.name//标题
                web.setThumb(image)  //缩略图
                web.setDescription(" ")//描述
                ShareAction(this@DonationGoodsDetailsActivity)
                        .setPlatform(share_media)
                        .withMedia(web)
                        .share()
            }
        }
    }
}
