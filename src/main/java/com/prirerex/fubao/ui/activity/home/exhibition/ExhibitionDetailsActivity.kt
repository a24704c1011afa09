/*
 * Shows one exhibition's details by fetching its HTML content and handing it to the inherited
 * web-view page. initTolBar reads "exhibition_id" from the intent and sets the title. getData then
 * sends that id and renders the returned content with showH5Info. A service error shows the server
 * message as a toast, and a network error goes to ExceptionHandle.
 */
package com.prirerex.fubao.ui.activity.home.exhibition

import android.webkit.WebView
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.ExhibitionInfoEntity
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import com.prirerex.fubao.ui.activity.WebViewActivity
import java.util.HashMap

/**
 * 描述：展会详情
 */
class ExhibitionDetailsActivity : WebViewActivity() {
    override fun setShareIcon() {
    }

    /**
     * Stays 0 when there are no extras, and getData still sends it.
     */
    private var exhibitionId = 0
    override fun initTolBar() {
        val bundle = intent.extras
        if (bundle != null) {
            exhibitionId = bundle.getInt("exhibition_id")
            // The title is set only when the intent carries extras.
            mTopBar.setTitle(getString(R.string.zhanhuixiangqing))
        }
    }


    override fun getData(webView: WebView) {
        var map = HashMap<String,Any>()
        map.put("exhibition_id",exhibitionId)

        ApiServerResponse.getInstence().getExhibitionInfo(map,object : RetrofitObserver<BaseResponse<ExhibitionInfoEntity>>(this){
            override fun onSuccess(response: BaseResponse<ExhibitionInfoEntity>) {
                // The content is asserted non-null, so a response without content throws here.
                showH5Info(response.data.content!!)
            }
            override fun onServiceError(response: BaseResponse<ExhibitionInfoEntity>) {
               showToast(this@ExhibitionDetailsActivity,response.msg)
            }
            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }

        })


    }

}
