/*
 * Follows the terms dialog's agreement link to the page it opens. The click on the main screen
 * only records an intent, so the test builds H5UrlActivity from that intent itself. It then waits
 * for the WebView content and checks both the HTML and the top bar title.
 */
package com.prirerex.fubao.main

import android.view.View
import android.webkit.WebView
import com.prirerex.fubao.R
import com.prirerex.fubao.main.MainTesting.launch
import com.prirerex.fubao.ui.activity.my.H5UrlActivity
import com.prirerex.fubao.ui.dialog.MainDialog
import com.prirerex.fubao.waitFor
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The terms dialog's agreement link opens H5UrlActivity{type 1}, which shows index/deal type 2. */
@RunWith(RobolectricTestRunner::class)
class AgreementPageTest {

    @Test
    fun theAgreementLinkShowsTheServersAgreement() {
        // terms = true leaves the stored app status untouched, so the terms dialog is on show when
        // setup returns.
        val main = launch(terms = true)
        (ShadowDialog.getLatestDialog() as MainDialog).findViewById<View>(R.id.url_1).performClick()
        val intent = shadowOf(main.get()).nextStartedActivity
        assertEquals(H5UrlActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(H5UrlActivity::class.java, intent).setup().get()
        val web = shadowOf(page.findViewById<WebView>(R.id.webView))
        // The page fills the WebView later than setup, so the test polls until the WebView shadow
        // has recorded a loadDataWithBaseURL call.
        waitFor { web.lastLoadDataWithBaseURL != null }
        assertTrue(web.lastLoadDataWithBaseURL.data.contains("<h3>用户协议</h3>"))
        assertEquals("用户协议", page.findViewById<QMUITopBarLayout>(R.id.base_top_bar).title)
        main.pause().stop().destroy()
    }
}
