package com.prirerex.fubao.shop

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prirerex.fubao.MyApplication
import com.prirerex.fubao.TestServer
import com.prirerex.fubao.base.UserSession
import com.prirerex.fubao.net.RetrofitManager
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Idles the main looper (where server replies land) until [cond] holds; about 5 s at most. */
fun waitFor(what: String, cond: () -> Boolean) {
    repeat(250) {
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        Thread.sleep(20)
    }
    throw AssertionError("timed out waiting for $what (latest toast: ${org.robolectric.shadows.ShadowToast.getTextOfLatestToast()})")
}

/** Every text shown in a view tree (visible views only). */
fun texts(v: View): List<String> = when {
    v.visibility != View.VISIBLE -> emptyList()
    v is TextView -> listOf(v.text.toString())
    v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}

/** Logs a new user in through the server (SMS code) and stores the token as the app does. */
fun newUser(): StubServer {
    val server = TestServer.use()
    val mobile = "139" + (10000000..99999999).random()
    RetrofitManager.service.send(hashMapOf<String, Any>("mobile" to mobile, "event" to "mobilelogin")).blockingFirst()
    val login = RetrofitManager.service.mobileLogin(
            hashMapOf<String, Any>("mobile" to mobile, "captcha" to server.lastSmsCode(mobile))).blockingFirst()
    UserSession.getInstance().setToken(MyApplication.context, login.data.userinfo!!.token)
    return server
}

/**
 * Starts screens for a test and destroys them after it: BaseActivity registers with RxBus, a
 * process-wide bus, so a screen left alive would also take the next test's events.
 */
class Screens : org.junit.rules.ExternalResource() {
    private val started = ArrayList<org.robolectric.android.controller.ActivityController<*>>()

    fun <T : android.app.Activity> start(type: Class<T>, intent: android.content.Intent? = null): T =
            org.robolectric.Robolectric.buildActivity(type, intent).also { started.add(it) }.setup().get()

    override fun after() = started.reversed().forEach { it.pause().stop().destroy() }
}
