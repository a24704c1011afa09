/*
 * Shows a web page chosen by the integer "type" extra: codes 1 to 4 set a fixed title and fetch
 * string content from the server, 5 only sets a title, 6 loads a courier tracking page for the
 * "num" extra, and any other code loads the "url" extra under the "title" extra. getData makes the
 * choice. getShowInfo sends the current type field, so the code must be remapped first, and it
 * hands the returned string to showH5Info.
 */
package com.prirerex.fubao.ui.activity.my

import com.prirerex.fubao.R
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import com.prirerex.fubao.ui.activity.WebViewActivity
import android.webkit.WebView

class H5UrlActivity : WebViewActivity() {

    private var isHome = false
    private var type = 0

    private var url = ""
    private var title = ""
    private var logisticsNum = ""
    private var authorization = ""

    /**
     * If the intent has no extras, nothing runs: the title stays unset and no page loads.
     */
    override fun getData(webView: WebView) {
        intent.extras?.let {
            type = it.getInt("type", 0)
            title = it.getString("title", "")
            isHome = it.getBoolean("isHome", false)
            url = it.getString("url", "")
            logisticsNum = it.getString("num", "")
            // Codes 1 to 4 are replaced before the request, becoming 2, 4, 5 and 6. For example,
            // an extra of 3 shows the help title and asks the server for type 5.
            when (type) {
                1 -> {
                    mTopBar.setTitle(getString(R.string.set_agreement))
                    type = 2
                    getShowInfo()
                }
                2 -> {
                    mTopBar.setTitle(getString(R.string.set_privacy))
                    type = 4
                    getShowInfo()
                }
                3 -> {
                    mTopBar.setTitle(getString(R.string.help))
                    type = 5
                    getShowInfo()
                }
                4 -> {
                    mTopBar.setTitle(getString(R.string.operation_guide))
                    type = 6
                    getShowInfo()
                }
                5 -> {
                    mTopBar.setTitle(getString(R.string.customer_service))
                }
                6 -> {
                    mTopBar.setTitle(getString(R.string.wuliuxiangqing))
                    // A missing "num" extra leaves the number empty, so the query still goes out
                    // with an empty value.
                    webView.loadUrl("https://m.kuaidi100.com/result.jsp?nu=$logisticsNum")
                }
                else -> {
                    mTopBar.setTitle(title)
                    webView.loadUrl(url)
                }
            }
        }
    }

    override fun setShareIcon() {

    }

    override fun initTolBar() {
    }


    /**
     * 按 type 获取并展示帮助中心内容
     */
    private fun getShowInfo() {
        val map = HashMap<String, Any>()
        // Reads the field when the call is made, so it sees the remapped value assigned just
        // before.
        map["type"] = type
        ApiServerResponse.getInstence().deal(map, object : RetrofitObserver<BaseResponse<String>>(this) {
            override fun onSuccess(response: BaseResponse<String>) {
                showH5Info(response.data)
            }

            // On a server error the page stays blank and only the message is shown.
            override fun onServiceError(response: BaseResponse<String>) {
                showToast(this@H5UrlActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }


}
