package com.prirerex.fubao.ui.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import kotlinx.android.synthetic.main.activity_webview.*

/**
 * A page shown in a WebView under the top bar (with a back button). Subclasses read their extras
 * and set the title in initTolBar(), may add a share button in setShareIcon(), then load the page
 * in getData(webView): a URL, or an HTML fragment through showH5Info().
 */
abstract class WebViewActivity : BaseActivity() {

    abstract fun setShareIcon()

    abstract fun initTolBar()

    abstract fun getData(webView: WebView)

    override fun layoutId() = R.layout.activity_webview

    override fun initView() {
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Mail and phone links go to the apps that handle them.
                return if (url.startsWith("mailto:") || url.startsWith("tel:")) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    true
                } else {
                    false
                }
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressBar.progress = newProgress
                if (newProgress == 100) {
                    progressBar.visibility = View.GONE
                }
                super.onProgressChanged(view, newProgress)
            }
        }
        initTolBar()
        setShareIcon()
    }

    override fun start() {
        getData(webView)
    }

    /** Shows an HTML fragment as a page fitted to the screen width. */
    fun showH5Info(html: String) {
        val page = "<html><head> <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"><style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>$html</body></html>"
        webView.loadDataWithBaseURL(null, page, "text/html", "utf-8", null)
    }
}
