/*
 * Shows a country's description page on top of WebViewActivity by filling in two of its hooks:
 * initTolBar reads the country id from the intent extras, defaulting to 0, and getData sends it to
 * countryView. On success the returned info's HTML content is rendered and its name becomes the
 * top-bar title; a service error shows the server's message in a toast.
 */
package com.prirerex.fubao.ui.activity.home

import android.webkit.WebView
import com.prirerex.fubao.showToast
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.ui.activity.WebViewActivity
import com.prirerex.fubao.bean.CountryViewEntity

class CountryDetailsActivity : WebViewActivity() {
	private var id = 0
	
	override fun initTolBar() {
		//获取前个页面参数
		intent.extras?.let {
			id = it.getInt("id")
			it.getString("name", "")
		}
	}
	
	override fun getData(webView: WebView) {
		
		val params = HashMap<String, Any>()
		params["id"] = id
		ApiServerResponse.getInstence()
				.countryView(params, object : RetrofitObserver<BaseResponse<CountryViewEntity>>(this) {
					override fun onSuccess(response: BaseResponse<CountryViewEntity>) {
						showH5Info(response.data.info!!.content!!)
						mTopBar.setTitle(response.data.info!!.name!!)
					}
					
					override fun onServiceError(response: BaseResponse<CountryViewEntity>) {
						showToast(this@CountryDetailsActivity,response.msg)
					}
					
					override fun onNetError(e: Throwable) {
						ExceptionHandle.handleException(e)
					}
					
				})
	}
	
	override fun setShareIcon() {
	}
}
