/*
 * Opens the about-us and customer-service screens against the test server. The about page is
 * checked through the HTML handed to loadDataWithBaseURL, which Robolectric's WebView shadow
 * records. The service page is checked by the URL it loads, then by tapping through its dial
 * dialog to the ACTION_DIAL intent for the fixed hotline constant.
 */
package com.prirerex.fubao.account

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.prirerex.fubao.Constants
import com.prirerex.fubao.R
import com.prirerex.fubao.TestServer
import com.prirerex.fubao.ui.activity.ServiceActivity
import com.prirerex.fubao.ui.activity.my.AboutUsActivity
import com.prirerex.fubao.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** About us, and the customer service page with its dial dialog. */
@RunWith(RobolectricTestRunner::class)
class PagesTest {

    @Test
    fun aboutUsShowsTheServersText() {
        TestServer.use()
        val a = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        val web = shadowOf(a.findViewById<WebView>(R.id.webView))
        // lastLoadDataWithBaseURL is null until the screen has handed the server's text to the
        // WebView, so the safe calls keep the check false instead of throwing.
        waitFor { web.lastLoadDataWithBaseURL?.data?.contains("关于福宝") == true }
    }

    @Test
    fun servicePageLoadsAndDialsTheHotline() {
        TestServer.use()
        val a = Robolectric.buildActivity(ServiceActivity::class.java).setup().get()
        // Checked right after setup with no wait, so the URL must be loaded from the constant
        // during setup.
        assertEquals(Constants.SERVICE_URL, shadowOf(a.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        Account.clickText(a.window.decorView, a.getString(R.string.mine_call_service_phone))
        Account.clickText(ShadowDialog.getLatestDialog().window!!.decorView, a.getString(R.string.boda))
        val dial = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // Unlike the Mine dialog, this number comes from Constants, not from the server.
        assertEquals(Uri.parse("tel:" + Constants.PHONE_SERVICE), dial.data)
    }
}
