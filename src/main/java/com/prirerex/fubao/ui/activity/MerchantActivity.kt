/*
 * Shows one merchant's profile and a paged two-column grid of its goods, and lets the user follow
 * or unfollow the merchant, re-sort the list and share the shop. The shop id comes from the
 * launching intent, and every list request sends it with the current page and any filter or sort
 * fields that are set. Reloads from pull-to-refresh, sort taps and follow changes all go through
 * start(), which resets to page 1, while load-more raises the page before fetching. Each
 * successful response replaces the stored shop info that the header, the follow buttons and the
 * share content read from.
 */
package com.prirerex.fubao.ui.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.prirerex.fubao.MyApplication
import com.prirerex.fubao.R
import com.prirerex.fubao.showToast
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.ShopInfoBean
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.ui.activity.home.ExchangeGoodDetailsActivity
import com.prirerex.fubao.ui.activity.home.ProductDetailsActivity
import com.prirerex.fubao.ui.adapter.home.ProductAdapter
import com.prirerex.fubao.ui.dialog.CancelAttentionDialog
import com.prirerex.fubao.utils.glide.GlideUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.utils.ShareBoardlistener

import kotlinx.android.synthetic.main.activity_merchant.*

class MerchantActivity : BaseActivity(), View.OnClickListener {
    // Read from the "shop_id" extra in initView and stays 0 when that extra is missing; it is sent
    // with every list, follow and share call.
    private var shopId: Int = 0
    // Goods type filter: 0 means no filter and is left out of the request; rb_2 sets it to 2 and
    // rb_1 sets it back to 0.
    private var type: Int = 0
    private var groupType: Int = 0
    private var is_sample_base: Int = 0
    private var is_sample_base_vr: Int = 0
    private var groupPrice: Int = 0
    // Price sort cycles from "" to "1" to "2" and back to "" on each rb_4 tap; while it is empty,
    // the price_sort field is left out of the request.
    private var priceSort: String = ""
    // Sales sort with the same three-state cycle, driven by rb_3 and sent as sell_sort only when
    // it is not empty.
    private var sellSort: String = ""
    // Holds the whole last successful response; the share listener reads avatar, nickname and
    // qqurl from it, so a share before the first load uses a freshly constructed ShopInfoBean.
    private var shopInfo = ShopInfoBean()
    private var shopInfoBean = ShopInfoBean.Shop()

    // Backing list owned by the activity and handed to the adapter. Later pages are appended here,
    // and it is cleared only when page 1 arrives with data.
    private var baseList: ArrayList<ShopInfoBean.Data> = arrayListOf()
    private val mAdapter by lazy { ProductAdapter(baseList) }
    override fun layoutId(): Int {
        return R.layout.activity_merchant
    }

    override fun initView() {
        this.intent.extras?.also {
            shopId = it.getInt("shop_id")
        }
        mTopBar.setTitle("商户")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        mTopBar.addRightImageButton(R.mipmap.ic_share, R.id.right).setOnClickListener {
            sendWX()
        }

        // Pull-to-refresh restarts from page 1, and load-more advances the page first, so
        // getGoodsList always sends the page being requested.
        refreshLayout.setOnRefreshListener {
            start()
        }
        refreshLayout.setOnLoadMoreListener {
            CURRENT_PAGE += 1
            initData()
        }
        recycler.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = GridLayoutManager(this.context, 2)
            adapter = mAdapter
            // Goods with a non-null type open the product detail screen and the rest open the
            // exchange detail screen; both receive only the goods id.
            mAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                val data = adapter.getItem(position) as ShopInfoBean.Data
                val bundle = Bundle().apply {
                    putInt("goods_id", data.id)
                }
                if (data.type != null) {
                    startActivity(Intent(this@MerchantActivity, ProductDetailsActivity::class.java).putExtras(bundle))
                } else {
                    startActivity(Intent(this@MerchantActivity, ExchangeGoodDetailsActivity::class.java).putExtras(bundle))
                }
            }
        }
        btn1.setOnClickListener(this)
        btn2.setOnClickListener(this)
        rb_1.setOnClickListener(this)
        rb_2.setOnClickListener(this)
        rb_3.setOnClickListener(this)
        rb_4.setOnClickListener(this)
    }

    // Resets the inherited page counter to 1 before fetching, which makes a successful reply
    // replace the list instead of appending to it.
    override fun start() {
        CURRENT_PAGE = 1
        initData()
    }

    override fun initData() {
        getGoodsList()
    }

    // Builds the query from the page, the shop id and the optional filter and sort fields, then
    // fills the header and the grid from the reply. For example, type 2 with priceSort "1" on page
    // 1 sends page, shop_id, type and price_sort, but no sell_sort.
    private fun getGoodsList() {
        showLoading()
        val map = hashMapOf<String, Any>()
        map["page"] = CURRENT_PAGE
        map["shop_id"] = shopId
        if (type != 0) map["type"] = type

        if (!StringUtils.isEmpty(priceSort)) map["price_sort"] = priceSort
        if (!StringUtils.isEmpty(sellSort)) map["sell_sort"] = sellSort
        ApiServerResponse.getInstence().shopGoodsList(map, object : RetrofitObserver<BaseResponse<ShopInfoBean>>(this) {
            override fun onSuccess(response: BaseResponse<ShopInfoBean>) {
                dismissLoading(refreshLayout)
                shopInfo = response.data
                shopInfoBean = response.data.shop
                shop_name.text = shopInfoBean.nickname
                on_sale_count.text = "在售商品" + shopInfoBean.goodsNum + "件"

                // An is_collect of 1 shows btn2, which unfollows after a confirmation, and hides
                // btn1, which follows; any other value does the reverse.
                if (shopInfoBean.is_collect() == 1) {
                    btn2.visibility = View.VISIBLE
                    btn1.visibility = View.GONE
                } else {
                    btn1.visibility = View.VISIBLE
                    btn2.visibility = View.GONE
                }
                GlideUtils.showImageView(this@MerchantActivity, R.mipmap.ic_photo, shopInfoBean.avatar, img)
                mAdapter.apply {
                    // An empty first page shows the empty state and leaves onSuccess early, so
                    // neither the list nor the load-more state is changed.
                    if (response.data.goods.data.isNullOrEmpty() && CURRENT_PAGE <= 1) {
                        multipleStatusView?.showEmpty()
                        return@onSuccess
                    }
                    multipleStatusView?.showContent()
                    // For example, with last_page 3, page 3 stops load-more, while page 2 turns it
                    // back on in case an earlier reply had turned it off.
                    if (CURRENT_PAGE >= response.data.goods.last_page) {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    } else {
                        refreshLayout.setNoMoreData(false)
                    }
                    // Page 1 replaces the list and later pages append to it; setNewData is given
                    // the same list object each time.
                    if (CURRENT_PAGE == 1) baseList?.clear()
                    baseList.addAll(response.data.goods.data)
                    setNewData(baseList)
                }
            }

            override fun onServiceError(response: BaseResponse<ShopInfoBean>) {
                dismissLoading(refreshLayout)
                // A failed load-more steps the page back so the next pull retries it. For example,
                // if page 3 fails, the counter returns to 2 and the next load-more asks for page 3
                // again. Page 1 is never decremented.
                if (CURRENT_PAGE > 1) CURRENT_PAGE -= 1
                multipleStatusView?.showError()
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(refreshLayout)
                if (CURRENT_PAGE > 1) CURRENT_PAGE -= 1
                ExceptionHandle.handleException(e)
                multipleStatusView?.showError()
            }
        })
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btn1 -> addFollow()
            // Unfollowing goes through a confirmation dialog, and delFollow runs only from that
            // dialog's click callback.
            R.id.btn2 -> CancelAttentionDialog(this).also {
                it.show()
                it.setOnDialogClick(object : CancelAttentionDialog.OnDialogClick {
                    override fun click() {
                        delFollow()
                    }
                })
            }
            R.id.rb_1 -> {
                rb_1.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
                rb_2.setTextColor(ContextCompat.getColor(this, R.color.color_first_text))
                price_top.setImageResource(R.mipmap.ic_goods_p_top_grey)
                price_bot.setImageResource(R.mipmap.ic_goods_p_bot_grey)
                // rb_1 and rb_2 clear the price sort and grey out its arrows, but they leave
                // sellSort as it is.
                type = 0
                priceSort = ""
                start()
            }
            R.id.rb_2 -> {
                rb_1.setTextColor(ContextCompat.getColor(this, R.color.color_first_text))
                rb_2.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
                price_top.setImageResource(R.mipmap.ic_goods_p_top_grey)
                price_bot.setImageResource(R.mipmap.ic_goods_p_bot_grey)
                type = 2
                priceSort = ""
                start()
            }
            R.id.rb_4 -> {
                // Each tap moves to the next sort state and lights the matching arrow: "1" lights
                // the up arrow, "2" lights the down arrow and "" lights neither. The list then
                // reloads from page 1.
                if (priceSort == "") {
                    priceSort = "1"
                    price_top.setImageResource(R.mipmap.ic_arrow_up_theme)
                    price_bot.setImageResource(R.mipmap.ic_arrow_down_gary)
                } else if (priceSort == "1") {
                    priceSort = "2"
                    price_top.setImageResource(R.mipmap.ic_arrow_up_gary)
                    price_bot.setImageResource(R.mipmap.ic_arrow_down_theme)
                } else if (priceSort == "2") {
                    priceSort = ""
                    price_top.setImageResource(R.mipmap.ic_arrow_up_gary)
                    price_bot.setImageResource(R.mipmap.ic_arrow_down_gary)
                }
                start()
            }
            R.id.rb_3 -> {
                // Follows the same cycle as rb_4 but for sellSort and the sales arrows; the two
                // sorts are independent, so both can be sent together.
                if (sellSort == "") {
                    sellSort = "1"
                    sell_top.setImageResource(R.mipmap.ic_arrow_up_theme)
                    sell_bot.setImageResource(R.mipmap.ic_arrow_down_gary)
                } else if (sellSort == "1") {
                    sellSort = "2"
                    sell_top.setImageResource(R.mipmap.ic_arrow_up_gary)
                    sell_bot.setImageResource(R.mipmap.ic_arrow_down_theme)
                } else if (sellSort == "2") {
                    sellSort = ""
                    sell_top.setImageResource(R.mipmap.ic_arrow_up_gary)
                    sell_bot.setImageResource(R.mipmap.ic_arrow_down_gary)
                }
                start()
            }
        }
    }

    /**
     * 添加收藏
     */
    private fun addFollow() {
        // The follow request puts the shop id in typeid and sends type 2 with status 1. On
        // success, start() reloads the page, so the server's is_collect value swaps the follow
        // buttons.
        val map = hashMapOf<String, Any>()
        map["typeid"] = shopId
        map["type"] = 2
        map["status"] = 1
        ApiServerResponse.getInstence().addCollection(map, object : RetrofitObserver<BaseResponse<Any>>(this) {
            override fun onSuccess(response: BaseResponse<Any>) {
                showToast(this@MerchantActivity, response.msg)
                start()
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                showToast(this@MerchantActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }

    /**
     * 取消收藏
     */
    private fun delFollow() {
        // The unfollow request sends the shop id under ids instead of typeid, with the same type
        // and status. A failure only shows the server message or goes to ExceptionHandle, so the
        // buttons stay as they were.
        val map = hashMapOf<String, Any>()
        map["ids"] = shopId
        map["type"] = 2
        map["status"] = 1
        ApiServerResponse.getInstence().delGoodsCollection(map, object : RetrofitObserver<BaseResponse<Any>>(this) {
            override fun onSuccess(response: BaseResponse<Any>) {
                showToast(this@MerchantActivity, response.msg)
                start()
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                showToast(this@MerchantActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }

    private fun sendWX() {
        // The share board opens only after the storage permission is granted; if it is denied, a
        // toast is shown and nothing is shared.
        RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe {
            if (it) {
                ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                    .setShareboardclickCallback(shareBoardlistener).open()
            } else {
                showToast(this@MerchantActivity, "拒绝权限")
            }
        }
    }

    // WeChat gets a mini program card whose page path carries the shop id, and every other
    // platform on the board gets a web link built from qqurl. A null platform is treated as a
    // custom board button.
    private val shareBoardlistener = ShareBoardlistener { snsPlatform, share_media ->
        //根据不同的平台设置不同的分享内容
        if (share_media == null) {
            if (snsPlatform.mKeyword == "umeng_sharebutton_custom") {
                showToast(this@MerchantActivity, "add button success")
            }
        } else {
            if (share_media == SHARE_MEDIA.WEIXIN) {
                val bitmap = UMImage(MyApplication.context, shopInfo.shop.avatar)
                val miniProgram = UMMin("pages/exchange/shopinfo/shopinfo?onjump=1&shop_id=$shopId")
                miniProgram.title = shopInfo.shop.nickname// 标题
                miniProgram.setThumb(bitmap) // 小程序消息封面图片
                miniProgram.setDescription(" ")// 描述
                // 小程序原始ID
                miniProgram.setUserName("YOUR_MINI_PROGRAM_ID")
                // 小程序页面路径
                miniProgram.setPath("pages/exchange/shopinfo/shopinfo?onjump=1&shop_id=$shopId")
                ShareAction(this@MerchantActivity).setPlatform(share_media).withMedia(miniProgram).share()
            } else {
                val url = shopInfo.qqurl
                val imageurl = UMImage(MyApplication.context, shopInfo.shop.avatar)
                val web = UMWeb(url)
                web.title = shopInfo.shop.nickname//标题
                web.setThumb(imageurl)  //缩略图
                web.description = " "//描述
                ShareAction(this@MerchantActivity).setPlatform(share_media).withMedia(web).share()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with no data are not passed to the share SDK; all others are forwarded so it can
        // handle the results of the screens it opened.
        if (data != null) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        }
    }
}
