/*
 * Detail screen for one system message. It reads the title, create_time and content extras set by
 * the list screen, passes content to showH5Info, and fills the notice header with the read count
 * left blank.
 */
package com.prirerex.fubao.ui.activity.home

import android.view.View
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.TextView
import com.prirerex.fubao.R
import com.prirerex.fubao.ui.activity.WebViewActivity

class SysNoticeDetailsActivity : WebViewActivity() {
    override fun initTolBar() {
        mTopBar.setTitle("系统消息")
    }

    override fun getData(webView: WebView) {
        intent.extras?.let {
            val content = it.getString("content", "")
            showH5Info(content)

            findViewById<RelativeLayout>(R.id.notice_lay).visibility = View.VISIBLE
            findViewById<TextView>(R.id.title_tv).text = it.getString("title")
            findViewById<TextView>(R.id.read_num).text = ""
            findViewById<TextView>(R.id.time).text = it.getString("create_time")

        }
    }

    override fun setShareIcon() {

    }
}
