package com.prirerex.fubao

import android.app.Activity
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prirerex.fubao.base.UserSession
import com.prirerex.fubao.net.RetrofitManager
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/**
 * The server stand-in for tests: started once (on a free port) and RetrofitManager pointed at it.
 * Call TestServer.use() in a Robolectric test before the app makes a request.
 */
object TestServer {

    val server: StubServer by lazy { StubServer.start(0) }

    fun use(): StubServer {
        RetrofitManager.baseUrl = server.url()
        return server
    }
}

/* Steps the tests share. */

/** The seeded user: owns the seeded orders, password 123456. */
const val SEED = "13800000000"

/** Lets each request already sent be answered and its reply handled on the main looper. */
fun repliesLanded() {
    TestServer.server.awaitQuiet()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Runs the main looper (replies arrive on OkHttp's threads) until [cond] holds; fails after ~5 s. */
fun waitFor(what: String = "condition", cond: () -> Boolean) {
    val end = System.nanoTime() + 5_000_000_000L
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        assertTrue("timed out waiting for $what (latest toast: ${ShadowToast.getTextOfLatestToast()})", System.nanoTime() < end)
        Thread.sleep(20)
    }
}

fun newMobile() = "15" + (100000000 + (Math.random() * 899999999).toLong())

/** An SMS code the server sent to [mobile] for [event]. */
fun smsCode(mobile: String, event: String): String {
    val sent = RetrofitManager.service.send(hashMapOf<String, Any>("mobile" to mobile, "event" to event)).blockingFirst()
    assertTrue(sent.msg, sent.code == 1)
    return TestServer.server.lastSmsCode(mobile)
}

/** Logs in by SMS code (a new number makes a new user) and stores the token as the login screens do; returns the mobile. */
fun login(mobile: String = newMobile()): String {
    TestServer.use()
    val code = smsCode(mobile, "mobilelogin")
    val reply = RetrofitManager.service.mobileLogin(hashMapOf<String, Any>("mobile" to mobile, "captcha" to code)).blockingFirst()
    UserSession.getInstance().setToken(MyApplication.context, reply.data.userinfo!!.token)
    return mobile
}

/** Logs in as the seed user by password and stores the token as the login screens do. */
fun loginByPassword() {
    TestServer.use()
    val login = RetrofitManager.service.login(hashMapOf<String, Any>("account" to SEED, "password" to "123456")).blockingFirst()
    UserSession.getInstance().setToken(MyApplication.context, login.data.userinfo!!.token)
}

/** The first view under [root] showing [text]. */
fun find(root: View, text: String): View? {
    if (root is TextView && root.text.toString() == text) return root
    if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
    return null
}

/** Waits for the laid-out row of [list] showing [text] and returns it. */
fun row(list: RecyclerView, text: String): View {
    var row: View? = null
    waitFor {
        row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { find(it, text) != null }
        row != null
    }
    return row!!
}

fun <T : View> Activity.view(id: Int): T = findViewById(id)
