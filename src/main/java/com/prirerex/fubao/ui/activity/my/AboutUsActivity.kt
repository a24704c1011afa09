/*
 * Fills the shared web-view screen with the about-us content: the toolbar gets the about-us title
 * and no share icon is set up. getData fetches the page body from the server with an empty
 * parameter map. On success it passes the returned content string to showH5Info. A service error
 * shows the server's message, and network errors go to ExceptionHandle.
 */
package com.prirerex.fubao.ui.activity.my

import android.webkit.WebView

import com.prirerex.fubao.R
import com.prirerex.fubao.bean.CommonEntity
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import com.prirerex.fubao.ui.activity.WebViewActivity

class AboutUsActivity : WebViewActivity() {
    /**
     * Left empty, so this page sets up no share icon.
     */
    override fun setShareIcon() {

    }
    override fun initTolBar() {
        mTopBar.setTitle(getString(R.string.set_about_us))
    }

    override fun getData(webView: WebView) {
        // The request takes no parameters, so the map stays empty.
        val map = HashMap<String, Any>()
        ApiServerResponse.getInstence().getAboutUs(map, object : RetrofitObserver<BaseResponse<CommonEntity>>(this) {
            override fun onSuccess(response: BaseResponse<CommonEntity>) {
                showH5Info(response.data.content!!)
            }

            override fun onServiceError(response: BaseResponse<CommonEntity>) {
                showToast(this@AboutUsActivity,response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })

    }
}
