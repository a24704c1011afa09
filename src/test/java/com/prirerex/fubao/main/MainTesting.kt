package com.prirerex.fubao.main

import android.os.Looper
import android.support.v4.app.Fragment
import com.prirerex.fubao.MyApplication
import com.prirerex.fubao.TestServer
import com.prirerex.fubao.base.UserSession
import com.prirerex.fubao.net.RetrofitManager
import com.prirerex.fubao.ui.activity.MainActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Steps the main-screen tests share: start the launcher against the server stand-in, log in, wait. */
object MainTesting {

    /** Starts MainActivity as the launcher does; [terms] false stands for a user who already agreed. */
    fun launch(terms: Boolean = false): ActivityController<MainActivity> {
        TestServer.use()
        if (!terms) UserSession.getInstance().setAppStatus(MyApplication.context, false)
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    /** Logs in by SMS code through the server and stores the token as the login screens do. */
    fun login(mobile: String) {
        val server = TestServer.use()
        RetrofitManager.service.send(hashMapOf<String, Any>("mobile" to mobile, "event" to "mobilelogin")).blockingFirst()
        val login = RetrofitManager.service.mobileLogin(
            hashMapOf<String, Any>("mobile" to mobile, "captcha" to server.lastSmsCode(mobile))).blockingFirst()
        UserSession.getInstance().setToken(MyApplication.context, login.data.userinfo!!.token)
    }

    /** The one tab fragment on show. */
    fun shown(activity: MainActivity): Fragment = activity.supportFragmentManager.fragments.single { it.isVisible }

    /** Runs the main looper (replies arrive on OkHttp's threads) until [done] holds; fails after ~5 s. */
    fun waitUntil(done: () -> Boolean) {
        val end = System.nanoTime() + 5_000_000_000L
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            assertTrue("timed out", System.nanoTime() < end)
            Thread.sleep(20)
        }
    }
}
