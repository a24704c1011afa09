/*
 * Shows one activity's header image and a paged two-column grid of its goods, and lets the user
 * share the activity. initView reads the title and id from the launching Intent, sets up the top
 * bar and list, and start resets CURRENT_PAGE before initData fetches a page through
 * ApiServerResponse.activityInfo. The success callback stores the response in activityInfo, which
 * the share board listener later reads for name, image and qqurl, so sharing before the first load
 * uses the default empty bean. Refresh and load-more both move CURRENT_PAGE, and the error
 * callbacks roll it back. onActivityResult hands results on to UMShareAPI.
 */
package com.prirerex.fubao.ui.activity.home

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager

import com.prirerex.fubao.MyApplication
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.HuoDongDetailBean
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.ui.adapter.home.vlayout.HuoDongDetailsAdapter
import com.prirerex.fubao.utils.glide.GlideUtils
import com.prirerex.fubao.showToast
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.utils.ShareBoardlistener

import kotlinx.android.synthetic.main.activity_huodong_details.*

/**
 * 活动详情
 */
class HuoDongDetailsActivity : BaseActivity() {

    // Sent as activity_id on every request and built into the mini-program share path; it stays 0
    // when the Intent has no extras.
    private var id: Int = 0
    private var title: String = "活动详情"
    private var activityInfo: HuoDongDetailBean = HuoDongDetailBean()
    // Holds the items of every page loaded so far; the adapter is built over this same list, and
    // initData clears it only for page 1.
    private var baseList = ArrayList<HuoDongDetailBean.ListBean.DataBean>()
    private val huoDongDetailsAdapter: HuoDongDetailsAdapter by lazy { HuoDongDetailsAdapter(baseList) }

    override fun layoutId(): Int = R.layout.activity_huodong_details

    override fun initView() {
        val mBundle = intent.extras
        if (mBundle != null) {
            // "详情" is used only when extras exist but have no title; with no extras the field
            // default is kept.
            title = mBundle.getString("title", "详情")
            id = mBundle.getInt("id")
        }
        mLayoutStatusView = multipleStatusView
        mTopBar.setTitle(title)
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        // R.id.right becomes the view id of the new share button.
        mTopBar.addRightImageButton(R.mipmap.ic_share, R.id.right)
                .setOnClickListener {
                    sendWX()
                }
        initGoods()
    }


    private fun initGoods() {
        refreshLayout.setOnRefreshListener {
            // Going back to page 1 makes the success path clear baseList before adding, so a
            // refresh replaces the list instead of appending to it.
            CURRENT_PAGE = 1
            initData()
        }
        refreshLayout.setOnLoadMoreListener {
            // The page goes up before the request; if it fails, the error callbacks step it back,
            // e.g. a failed page 3 returns to 2, so the next load-more asks for page 3 again.
            ++CURRENT_PAGE
            initData()
        }
        val recycler = recycler.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = GridLayoutManager(context, 2)
        }
        recycler.adapter = huoDongDetailsAdapter.apply {
            // The clicked item's id is passed to ProductDetailsActivity as goods_id.
            setOnItemClickListener { adapter, _, position ->
                val item = adapter.getItem(position) as HuoDongDetailBean.ListBean.DataBean
                val mBundle = Bundle().apply {
                    putInt("goods_id", item.id)
                }
                startActivity(Intent(this@HuoDongDetailsActivity, ProductDetailsActivity::class.java).putExtras(mBundle))
            }
        }

    }

    override fun start() {
        CURRENT_PAGE = 1
        initData()
    }

    override fun initData() {
        showLoading()
        val hashMapOf = hashMapOf<String, Any>(
                "activity_id" to id,
                "page" to CURRENT_PAGE
        )
        ApiServerResponse.getInstence().activityInfo(hashMapOf, object : RetrofitObserver<BaseResponse<HuoDongDetailBean>>(this) {
            override fun onSuccess(response: BaseResponse<HuoDongDetailBean>) {
                dismissLoading(refreshLayout)
                // Loads the activity image into img_logo with corner radius 10, showing
                // ic_placeholder_1_1 until it arrives.
                GlideUtils.showImageViewCorner(this@HuoDongDetailsActivity, R.mipmap.ic_placeholder_1_1, response.data.image, img_logo, 10)
                huoDongDetailsAdapter.apply {
                    activityInfo = response.data
                    // The empty view appears only when the first page is empty; an empty later
                    // page takes the else branch and adds nothing.
                    if (response.data.list.data.isEmpty() && CURRENT_PAGE <= 1) {
                        multipleStatusView?.showEmpty()
                    } else {
                        multipleStatusView.showContent()
                        // The server's last_page decides when paging ends, e.g. page 3 with
                        // last_page 3 turns load-more off. Otherwise it is turned back on, which
                        // matters after a refresh that follows an earlier end of data.
                        if (CURRENT_PAGE >= response.data.list.last_page) {
                            refreshLayout.finishLoadMoreWithNoMoreData()
                        } else {
                            refreshLayout.setNoMoreData(false)
                        }
                        if (CURRENT_PAGE == 1) {
                            baseList.clear()
                        }
                        baseList.addAll(response.data.list.data)
                        // The same baseList the adapter was built with is handed back after
                        // changing, so the adapter shows its new contents.
                        setNewData(baseList)
                    }
                }
            }

            override fun onServiceError(response: BaseResponse<HuoDongDetailBean>) {
                dismissLoading(refreshLayout)
                // Only pages above 1 are stepped back, so the counter never drops below 1.
                if (CURRENT_PAGE > 1) CURRENT_PAGE--
                multipleStatusView?.showError()
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(refreshLayout)
                if (CURRENT_PAGE > 1) CURRENT_PAGE--
                ExceptionHandle.handleException(e)
                multipleStatusView?.showError()
            }
        })

    }

    // A null shareMedia means a custom board button was pressed. WEIXIN shares a mini-program card
    // whose path carries the activity id, and every other platform shares qqurl as a web page;
    // both use activityInfo's name and image.
    private val shareBoardlistener = ShareBoardlistener { snsPlatform, shareMedia ->
        if (shareMedia == null) {
            if (snsPlatform.mKeyword == "umeng_sharebutton_custom") {
                showToast("add button success")
            }
        } else if (shareMedia == SHARE_MEDIA.WEIXIN) {//微信分享
            val thumb = UMImage(MyApplication.context, activityInfo.image)
            val webpageObject = UMMin("pages/index/activityinfo/activityinfo?onjump=1&id=$id")
            webpageObject.title = activityInfo.name//标题
            webpageObject.setThumb(thumb)  //缩略图
            webpageObject.description = " "//描述
            webpageObject.setUserName("YOUR_MINI_PROGRAM_ID")//微信小程序原始id
            webpageObject.path = "pages/index/activityinfo/activityinfo?onjump=1&id=$id"//路径
            ShareAction(this).setPlatform(shareMedia).withMedia(webpageObject).share()
        } else {//其他平台网页分享
            val url = activityInfo.qqurl
            val thumb = UMImage(MyApplication.context, activityInfo.image)
            val umWeb = UMWeb(url)
            umWeb.setTitle(activityInfo.name)
            umWeb.setThumb(thumb)
            umWeb.description = " "
            ShareAction(this).setPlatform(shareMedia).withMedia(umWeb).share()
        }

    }

    /**
     * 打开分享面板
     */
    private fun sendWX() {
        // The Disposable returned by subscribe is not kept, so the lint warning about an ignored
        // result is silenced.
        @Suppress("CheckResult")
        RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe { t: Boolean ->
                    if (t) {
                        // Four platforms are shown, and WEIXIN_CIRCLE, QQ and QZONE all go to the
                        // listener's web-page branch.
                        ShareAction(this)
                                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)//自定义九宫格图标显示sharebuttom
                                .setShareboardclickCallback(shareBoardlistener).open()
                    } else {
                        showToast("拒绝权限")
                    }
                }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are passed on to UMShareAPI only when they carry an Intent.
        if (data != null) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        }
    }
}
