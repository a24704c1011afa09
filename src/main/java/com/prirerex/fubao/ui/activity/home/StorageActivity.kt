/*
 * Fetches warehouse or logistics HTML for a country and hands it to the inherited web view screen
 * through showH5Info. initTolBar reads the "type" and "country_id" extras and sets the title to
 * match. getData sends whatever values those two fields hold at the moment it runs.
 */
package com.prirerex.fubao.ui.activity.home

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
 * Description: 海外仓储 & 国际物流
 */
class StorageActivity : WebViewActivity() {
    private var type = 0 //物流/仓储(1仓储 2物流)
    private var countryId: Int = 0; //国家 ID

    override fun initTolBar() {
        intent.extras?.apply {
            type = getInt("type", 0)
            // If extras exist but lack this key, countryId becomes -1. With no extras at all, both
            // fields keep their initial value of 0.
            countryId = getInt("country_id", -1)
        }
        // Any type other than 1 or 2 leaves the title unset.
        when (type) {
            1 -> mTopBar.setTitle(getString(R.string.haiwaicangchu))
            2 -> mTopBar.setTitle(getString(R.string.guojiwuliu))
        }
    }

    override fun setShareIcon() {
    }

    override fun getData(webView: WebView) {
        val params: MutableMap<String, Any> = HashMap()
        // A type of 0 is left out of the request, while country_id is always sent.
        if (type != 0) {
            params["type"] = type
        }
        params["country_id"] = countryId
        ApiServerResponse.getInstence().getWarehouseInfo(params, object : RetrofitObserver<BaseResponse<CommonEntity>>(this) {
            override fun onSuccess(response: BaseResponse<CommonEntity>) {
                showH5Info(response.data.content!!)
            }

            override fun onServiceError(response: BaseResponse<CommonEntity>) {
                // Server errors are shown to the user as a toast carrying the response message.
                showToast(this@StorageActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }
}
