package com.prirerex.fubao.account

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prirerex.fubao.MyApplication
import com.prirerex.fubao.TestServer
import com.prirerex.fubao.base.UserSession
import com.prirerex.fubao.net.RetrofitManager
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Shared steps of the account tests: the server stand-in, a fresh user, waiting for replies. */
object Account {

    /** Runs the main looper until [done] holds (replies come back on OkHttp's threads), at most ~5 s. */
    fun waitFor(done: () -> Boolean) {
        val end = System.nanoTime() + 5_000_000_000L
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            assertTrue("timed out", System.nanoTime() < end)
            Thread.sleep(20)
        }
    }

    fun waitForToast(text: String) = waitFor { ShadowToast.getTextOfLatestToast() == text }

    fun newMobile() = "15" + (100000000 + (Math.random() * 899999999).toLong())

    /** An SMS code the server sent to [mobile] for [event]. */
    fun smsCode(mobile: String, event: String): String {
        val sent = RetrofitManager.service.send(hashMapOf<String, Any>("mobile" to mobile, "event" to event)).blockingFirst()
        assertTrue(sent.msg, sent.code == 1)
        return TestServer.server.lastSmsCode(mobile)
    }

    /** Logs a new user in by SMS (the server makes the account) and stores the token; returns the mobile. */
    fun login(mobile: String = newMobile()): String {
        TestServer.use()
        val code = smsCode(mobile, "mobilelogin")
        val reply = RetrofitManager.service.mobileLogin(hashMapOf<String, Any>("mobile" to mobile, "captcha" to code)).blockingFirst()
        UserSession.getInstance().setToken(MyApplication.context, reply.data.userinfo!!.token)
        return mobile
    }

    /** Row [i] of a list, laid out so its holder exists. */
    fun RecyclerView.row(i: Int): View {
        measure(0, 0); layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Clicks the view under [root] showing [text] (dialog actions, top bar buttons). */
    fun clickText(root: View, text: String) {
        find(root, text)!!.performClick()
    }

    private fun find(v: View, text: String): View? {
        if (v is TextView && v.text.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text)?.let { return it }
        return null
    }
}
