package com.prirerex.fubao

import android.app.Activity
import android.webkit.WebView
import com.prirerex.fubao.base.UserSession
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.robolectric.Shadows.shadowOf

/** Steps some screen tests share: log in as the login screen does, read a screen's page and title. */
object ScreenSteps {

    /** Logs in by SMS code as [mobile] (a new number makes a new user) and stores what the login screen stores. */
    fun login(mobile: String = SEED) {
        com.prirerex.fubao.login(mobile)
        UserSession.getInstance().setUserCode(MyApplication.context, mobile)
    }

    /** Waits until the screen's WebView has been given a page and returns that page. */
    fun page(activity: Activity): String {
        val web = shadowOf(activity.findViewById<WebView>(R.id.webView))
        waitFor { web.lastLoadDataWithBaseURL != null }
        return web.lastLoadDataWithBaseURL.data
    }

    /** The title the screen's top bar shows. */
    fun title(activity: Activity): String = activity.findViewById<QMUITopBarLayout>(R.id.base_top_bar).title
}
