package com.prirerex.fubao.orders

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prirerex.fubao.MyApplication
import com.prirerex.fubao.TestServer
import com.prirerex.fubao.api.ApiService
import com.prirerex.fubao.base.UserSession
import com.prirerex.fubao.net.RetrofitManager
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Steps the order-area tests share: log in through the server stand-in, start a screen, wait. */
object OrdersTesting {

    val api: ApiService get() = RetrofitManager.service

    /** Logs in by SMS code (13800000000 owns the seeded orders) and stores the token as the app does. */
    fun login(mobile: String = "13800000000") {
        val server = TestServer.use()
        api.send(hashMapOf<String, Any>("mobile" to mobile, "event" to "mobilelogin")).blockingFirst()
        val login = api.mobileLogin(hashMapOf<String, Any>("mobile" to mobile, "captcha" to server.lastSmsCode(mobile))).blockingFirst()
        UserSession.getInstance().setToken(MyApplication.context, login.data.userinfo!!.token)
    }

    fun <T : Activity> start(cls: Class<T>, vararg extras: Pair<String, Any>): ActivityController<T> {
        val intent = Intent(MyApplication.context, cls)
        for ((k, v) in extras) if (v is Int) intent.putExtra(k, v) else intent.putExtra(k, v.toString())
        return Robolectric.buildActivity(cls, intent).setup()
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

    /** The first view under [root] showing [text]. */
    fun find(root: View, text: String): View? {
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Waits for the list row showing [text] (scrolled into view) and returns it. */
    fun row(list: RecyclerView, text: String): View {
        var row: View? = null
        waitFor {
            row = (0 until (list.adapter?.itemCount ?: 0)).asSequence().mapNotNull {
                list.scrollToPosition(it)
                shadowOf(Looper.getMainLooper()).idle()
                list.findViewHolderForAdapterPosition(it)?.itemView
            }.firstOrNull { find(it, text) != null }
            row != null
        }
        return row!!
    }
}
