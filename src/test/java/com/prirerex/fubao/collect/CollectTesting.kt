package com.prirerex.fubao.collect

import android.app.Activity
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prirerex.fubao.MyApplication
import com.prirerex.fubao.TestServer
import com.prirerex.fubao.base.UserSession
import com.prirerex.fubao.net.RetrofitManager
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** Steps the collect-area tests share: log in through the server stand-in, wait for replies, find rows. */
object CollectTesting {

    /** Logs in as the seed user (password) and stores the token as the login screens do. */
    fun login() {
        TestServer.use()
        val login = RetrofitManager.service.login(hashMapOf<String, Any>("account" to "13800000000", "password" to "123456")).blockingFirst()
        UserSession.getInstance().setToken(MyApplication.context, login.data.userinfo!!.token)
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

    fun text(root: View, text: String): View? {
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) text(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Waits for the row of [list] showing [text] and returns it. */
    fun row(list: RecyclerView, text: String): View {
        var row: View? = null
        waitFor {
            row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text(it, text) != null }
            row != null
        }
        return row!!
    }

    fun <T : View> Activity.view(id: Int): T = findViewById(id)
}
