/*
 * Shows one base's details: it reads basic_id from the launching intent, fetches the record
 * through getBasicInfo, fills the name and address views and renders the record's HTML content in
 * the WebView. initView must run before initData because it sets basicId and the WebView clients.
 * The fetched entity stays in basicInfo, which showMapDialog reads for coordinates and address
 * text when the address row or button is tapped.
 */
package com.prirerex.fubao.ui.activity.home

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.BasicInfoEntity
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import com.prirerex.fubao.utils.MapUtils
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import kotlinx.android.synthetic.main.activity_base_details.*

class BaseDetailsActivity : BaseActivity(), View.OnClickListener {
	
	private var basicId = ""
	//基地信息
	private var basicInfo = BasicInfoEntity()
	override fun layoutId(): Int {
		return R.layout.activity_base_details
	}
	
	override fun initView() {
		intent.extras?.let {
			basicId = it.getString("basic_id", "")
		}
		mTopBar.setTitle(getString(R.string.suoshujidi))
		mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
		
		webView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY// webview中滚动条的样式
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)// 滚动条在WebView内侧显示
		webView.isVerticalScrollBarEnabled = false// 垂直滚动条不显示
		val webSettings = webView.settings
		// JavaScript and DOM storage are switched on so scripted content inside the HTML body can
		// run, and the wide viewport with overview mode scales the page to the screen width.
		webSettings.javaScriptEnabled = true
		webSettings.useWideViewPort = true
		webSettings.loadWithOverviewMode = true
		webSettings.domStorageEnabled = true
		webSettings.blockNetworkImage = false
		webSettings.domStorageEnabled = true
		
		webView.webViewClient = object : WebViewClient() {
			override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
				// mailto: and tel: links go to the system through an ACTION_VIEW intent, and
				// returning true keeps the WebView from loading them; every other URL returns
				// false and loads in place.
				return if (url.startsWith("mailto:") || url.startsWith("tel:")) {
					val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
					startActivity(intent)
					true
				} else {
					false
				}
			}
			override fun onPageFinished(view: WebView, url: String) {
				super.onPageFinished(view, url)
				// title here is the activity's own title, so the top bar only takes the page title
				// when that title is "wap" and the page has a non-empty one.
				if ("wap" == title) {
					if (!TextUtils.isEmpty(view.title)) {
						mTopBar.setTitle(view.title)
					}
					
				}
			}
		}
		
		webView.webChromeClient = object : WebChromeClient() {
			override fun onProgressChanged(view: WebView, newProgress: Int) {
				progressBar.progress = newProgress
				// The bar is hidden once loading reaches 100, and nothing here shows it again for
				// later loads.
				if (newProgress == 100) {
					progressBar.visibility = View.GONE
				}
				
				super.onProgressChanged(view, newProgress)
			}
			
		}
		
		address_lay.setOnClickListener(this)
		address_bt.setOnClickListener(this)
	}
	
	override fun start() {
		CURRENT_PAGE = 1
		initData()
	}
	
	override fun onClick(v: View) {
		when (v.id) {
			R.id.address_lay -> {
				showMapDialog()
			}
			R.id.address_bt -> {
				showMapDialog()
			}
		}
	}
	
	
	private fun showMapDialog() {
		val builder = QMUIBottomSheet.BottomGridSheetBuilder(this)
		builder.addItem(R.mipmap.ic_map_gaode, getString(R.string.gaode), 0, 0)
				.addItem(R.mipmap.ic_map_baidu, getString(R.string.baidu), 1, 0)
				.addItem(R.mipmap.ic_map_google, getString(R.string.guge), 2, 0)
				.setOnSheetItemClickListener(object : QMUIBottomSheet.BottomGridSheetBuilder.OnSheetItemClickListener {
					override fun onClick(dialog: QMUIBottomSheet, itemView: View) {
						dialog.dismiss()
						// The tag is the third argument given to addItem above: 0, 1 or 2, one for
						// each map app.
						val tag = itemView.tag as Int
						when (tag) {
							0 -> {
								// Each branch first checks that the app's package is installed;
								// otherwise it toasts the app's name string followed by the
								// weianzhuang string.
								if (MapUtils.isApplicationInstall("com.autonavi.minimap")) {
									MapUtils.goNaviByGaoDeMap(this@BaseDetailsActivity, basicInfo.latitude, basicInfo.longitude, basicInfo.pro_name + basicInfo.city_name + basicInfo.address)
								} else {
									StringBuilder().apply {
										append(getString(R.string.gaode))
										append(getString(R.string.weianzhuang))
										showToast(this@BaseDetailsActivity, this.toString())
									}
								}
							}
							1 -> {
								if (MapUtils.isApplicationInstall("com.baidu.BaiduMap")) {
									// This call takes Double coordinates, so both are converted
									// here, while the other two branches pass them as stored.
									MapUtils.goNaviByBaiDuMap(this@BaseDetailsActivity, basicInfo.latitude!!.toDouble(), basicInfo.longitude!!.toDouble(), basicInfo.pro_name + basicInfo.city_name + basicInfo.address)
								} else {
									StringBuilder().apply {
										append(getString(R.string.baidu))
										append(getString(R.string.weianzhuang))
										showToast(this@BaseDetailsActivity, this.toString())
									}
								}
							}
							2 -> {
								if (MapUtils.isApplicationInstall("com.google.android.apps.maps")) {
									// goNaviByGoogleMap receives longitude before latitude, the
									// reverse of the other two calls, and its address string also
									// begins with country_name.
									MapUtils.goNaviByGoogleMap(this@BaseDetailsActivity, basicInfo.longitude, basicInfo.latitude, basicInfo.country_name + basicInfo.pro_name + basicInfo.city_name + basicInfo.address)
								} else {
									StringBuilder().apply {
										append(getString(R.string.guge))
										append(getString(R.string.weianzhuang))
										showToast(this@BaseDetailsActivity, this.toString())
									}
								}
							}
						}
						
					}
					
				})
				.build()
				.show()
	}
	
	override fun initData() {
		
		val params = HashMap<String, Any>()
		params["id"] = basicId
		ApiServerResponse.getInstence()
				.getBasicInfo(params, object : RetrofitObserver<BaseResponse<BasicInfoEntity>>(this) {
					override fun onSuccess(response: BaseResponse<BasicInfoEntity>) {
						basicInfo = response.data
						content.text = basicInfo.name
						address.text = basicInfo.country_name + " " + basicInfo.pro_name + " " + basicInfo.city_name + " " + basicInfo.address
						// content is treated as an HTML body fragment and wrapped by getHtmlData,
						// not fetched as a URL.
						showH5Info(basicInfo.content!!)
					}
					
					override fun onNetError(e: Throwable) {
						ExceptionHandle.handleException(e)
					}
					
					override fun onServiceError(response: BaseResponse<BasicInfoEntity>) {
					
					}
					
				})
	}
	
	fun showH5Info(url: String) {
		val html = getHtmlData(url)
		webView.loadDataWithBaseURL(null, "" + html, "text/html", "utf-8", null)
	}
	
	private fun getHtmlData(bodyHTML: String): String {
		// The viewport meta fixes the page to device width with zoom off, and the img rule caps
		// images at screen width while keeping their aspect ratio.
		return "<html><head> <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"><style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>${bodyHTML}</body></html>"
	}
}
