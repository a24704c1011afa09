/*
 * Shows one notice in the WebView screen provided by WebViewActivity. initTolBar takes the notice
 * id from the extras, and getData fetches that notice. It passes the HTML content to showH5Info
 * and reveals a header with the title, read count and creation time. Only after a successful load
 * does it report one more read through addNewsReadNum.
 */
package com.prirerex.fubao.ui.activity.home

import android.view.View
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.TextView

import com.prirerex.fubao.R
import com.prirerex.fubao.bean.NewsInfoEntity
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import com.prirerex.fubao.ui.activity.WebViewActivity

/**
 * 公告
 */
class NoticeDetailsActivity : WebViewActivity() {

    private var id = 0

    /**
     * The id and title are set only when extras exist; otherwise id stays 0 and is sent as 0.
     */
    override fun initTolBar() {
        val bundle = intent.extras
        if(bundle != null){
            id = bundle.getInt("id")
            mTopBar.title = getString(R.string.gonggaoxiangqing)
        }
    }

    override fun getData(webView: WebView) {
        var map = mutableMapOf<String, Any>()
        map["id"] = id
        ApiServerResponse.getInstence()
            .getNewsInfo(map, object : RetrofitObserver<BaseResponse<NewsInfoEntity>>(this) {
                override fun onSuccess(t: BaseResponse<NewsInfoEntity>) {
                    // The !! on info and content makes a reply without them throw here, before the
                    // header is revealed or the read is reported.
                    showH5Info(t.data.info!!.content!!)
                    findViewById<RelativeLayout>(R.id.notice_lay).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.title_tv).text = t.data.info!!.title
                    // The label is the read_num string followed directly by show_num, so a count
                    // of 12 is shown as the label text plus "12".
                    findViewById<TextView>(R.id.read_num).text = getString(R.string.read_num) + t.data.info!!.show_num.toString()
                    findViewById<TextView>(R.id.time).text = t.data.info!!.create_time
                    // The read is reported only after a successful load, so the count on screen is
                    // the value from before this read.
                    addNewsReadNum()
                }

                override fun onServiceError(t: BaseResponse<NewsInfoEntity>) {
                    showToast(this@NoticeDetailsActivity, t.msg)
                }

                override fun onNetError(throwable: Throwable) {
                    ExceptionHandle.handleException(throwable)
                }

            })
    }

    /**
     * The request sends the same id; its success is ignored, and only network errors get explicit
     * handling here.
     */
    private fun addNewsReadNum() {
        var map = mutableMapOf<String, Any>()
        map["id"] = id
        ApiServerResponse.getInstence()
            .addNewsReadNum(map, object : RetrofitObserver<BaseResponse<String>>(this) {
                override fun onSuccess(t: BaseResponse<String>) {

                }

                override fun onNetError(throwable: Throwable) {
                    ExceptionHandle.handleException(throwable)
                }

            })
    }

    override fun setShareIcon() {
    }
}
