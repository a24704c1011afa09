/*
 * Fetches one brand's HTML content by id and shows it in the inherited WebView. The base class
 * calls initTolBar() inside initView(), so id is read from the intent before start() runs
 * getData(); the reply's content then goes to showH5Info().
 */
package com.prirerex.fubao.ui.activity.brand

import android.webkit.WebView
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.CommonEntity
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import com.prirerex.fubao.ui.activity.WebViewActivity

/**
 * A brand's page. The brand list and the brand home sections open it with the brand's "id";
 * Brand/brandView sends the page's HTML content.
 */
class BrandDetailsH5Activity : WebViewActivity() {
    /**
     * Stays 0 when the intent carries no "id", and that 0 is then sent as the request's id.
     */
    private var id = 0

    override fun initTolBar() {
        id = intent.getIntExtra("id", 0)
        mTopBar.setTitle(getString(R.string.xiangqing))
    }

    override fun setShareIcon() {
    }

    override fun getData(webView: WebView) {
        val params = HashMap<String, Any>()
        params["id"] = id
        ApiServerResponse.getInstence().brandView(params, object : RetrofitObserver<BaseResponse<CommonEntity>>(this) {
            override fun onSuccess(response: BaseResponse<CommonEntity>) {
                // A null content renders an empty page instead of failing.
                showH5Info(response.data.content ?: "")
            }

            override fun onServiceError(response: BaseResponse<CommonEntity>) {
                showToast(this@BrandDetailsH5Activity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }
}
