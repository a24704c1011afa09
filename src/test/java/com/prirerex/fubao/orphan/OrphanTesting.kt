package com.prirerex.fubao.orphan

import android.app.Activity
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.prirerex.fubao.MyApplication
import com.prirerex.fubao.R
import com.prirerex.fubao.TestServer
import com.prirerex.fubao.base.UserSession
import com.prirerex.fubao.net.RetrofitManager
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** Steps the orphan-area tests share: log in through the server stand-in, wait for replies, find rows. */
object OrphanTesting {

    /** Logs in by SMS code as [mobile] (a new number makes a new user) and stores what the login screen stores. */
    fun login(mobile: String = "13800000000") {
        val server = TestServer.use()
        val api = RetrofitManager.service
        api.send(hashMapOf<String, Any>("mobile" to mobile, "event" to "mobilelogin")).blockingFirst()
        val login = api.mobileLogin(hashMapOf<String, Any>("mobile" to mobile, "captcha" to server.lastSmsCode(mobile))).blockingFirst()
        UserSession.getInstance().setToken(MyApplication.context, login.data.userinfo!!.token)
        UserSession.getInstance().setUserCode(MyApplication.context, mobile)
    }

    /** Runs the main looper (where replies are delivered) until [cond] holds, for about 5 s at most. */
    fun waitFor(cond: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            Thread.sleep(20)
        }
        fail("condition not met")
    }

    fun find(root: View, text: String): View? {
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Waits for the row of [list] showing [text] and returns it. */
    fun row(list: RecyclerView, text: String): View {
        var row: View? = null
        waitFor {
            row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { find(it, text) != null }
            row != null
        }
        return row!!
    }

    /** Waits until the screen's WebView has been given a page and returns that page. */
    fun page(activity: Activity): String {
        val web = shadowOf(activity.findViewById<WebView>(R.id.webView))
        waitFor { web.lastLoadDataWithBaseURL != null }
        return web.lastLoadDataWithBaseURL.data
    }

    /** The title the screen's top bar shows. */
    fun title(activity: Activity): String = activity.findViewById<QMUITopBarLayout>(R.id.base_top_bar).title

    fun <T : View> Activity.view(id: Int): T = findViewById(id)
}
