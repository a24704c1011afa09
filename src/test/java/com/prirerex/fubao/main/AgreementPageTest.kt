package com.prirerex.fubao.main

import android.content.Intent
import android.webkit.WebView
import com.prirerex.fubao.R
import com.prirerex.fubao.TestServer
import com.prirerex.fubao.ui.activity.my.H5UrlActivity
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A13: MainDialog's agreement link (type 1) shows the server's agreement (index/deal type 2). */
@RunWith(RobolectricTestRunner::class)
class AgreementPageTest {

    @Test
    fun theAgreementLinkShowsTheServersAgreement() {
        TestServer.use()
        val intent = Intent(RuntimeEnvironment.getApplication(), H5UrlActivity::class.java).putExtra("type", 1)
        val activity = Robolectric.buildActivity(H5UrlActivity::class.java, intent).setup().get()
        val web = shadowOf(activity.findViewById<WebView>(R.id.webView))
        waitUntil { web.lastLoadDataWithBaseURL != null }
        assertTrue(web.lastLoadDataWithBaseURL.data.contains("<h3>用户协议</h3>"))
        assertEquals("用户协议", activity.findViewById<QMUITopBarLayout>(R.id.base_top_bar).title)
    }
}
