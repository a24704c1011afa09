/*
 * Tests each login screen end to end against the test server. A screen is built, filled and
 * clicked, and loggedIn checks that MainActivity was started and that the service now answers for
 * the expected number. The @Before step clears the stored token, so no earlier test's user can
 * pass for the one a screen logs in. Numbers come from newMobile, so SMS login, registration and
 * binding each work on a fresh user. Refusal tests read the toast right after the click, with no
 * wait.
 */
package com.prirerex.fubao.account

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.prirerex.fubao.MyApplication
import com.prirerex.fubao.R
import com.prirerex.fubao.TestServer
import com.prirerex.fubao.base.UserSession
import com.prirerex.fubao.net.RetrofitManager
import com.prirerex.fubao.newMobile
import com.prirerex.fubao.smsCode
import com.prirerex.fubao.ui.activity.MainActivity
import com.prirerex.fubao.ui.activity.login.BindingPhoneActivity
import com.prirerex.fubao.ui.activity.login.LoginActivity
import com.prirerex.fubao.ui.activity.login.LoginPWActivity
import com.prirerex.fubao.ui.activity.login.RegisterActivity
import com.prirerex.fubao.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** SMS login, password login, third-party login, binding a phone, registering. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @Before
    fun server() {
        TestServer.use()
        // The token is cleared before each test, so loggedIn can only pass on a token this test's
        // screen stored.
        UserSession.getInstance().setToken(MyApplication.context, "")
    }

    /** The screen opened MainActivity and the stored token is the one the server knows as [mobile]. */
    private fun loggedIn(a: android.app.Activity, mobile: String) {
        // Starting MainActivity happens after the reply, so the test waits for it.
        waitFor { shadowOf(a).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        // The request goes through the app's own service. The number only matches if the session
        // holds this user's token.
        assertEquals(mobile, RetrofitManager.service.getUserInfo(HashMap()).blockingFirst().data.mobile)
    }

    /** Asks for a code on screen [a] and types it in [codeField]. */
    private fun askCode(a: android.app.Activity, mobile: String, codeField: Int) {
        a.findViewById<EditText>(R.id.phone).setText(mobile)
        val get = a.findViewById<TextView>(R.id.get_code)
        get.performClick()
        // The disabled button is taken as the sign that the code was sent before it is read.
        waitFor { !get.isEnabled }
        a.findViewById<EditText>(codeField).setText(TestServer.server.lastSmsCode(mobile))
    }

    @Test
    fun smsCodeLogsIn() {
        val a = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val mobile = newMobile()
        // On the SMS login screen the code is typed into the field with id pw.
        askCode(a, mobile, R.id.pw)
        a.findViewById<View>(R.id.login).performClick()
        loggedIn(a, mobile)
    }

    @Test
    fun phoneOfWrongFormGetsNoCode() {
        val a = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        a.findViewById<EditText>(R.id.phone).setText("1380000")
        a.findViewById<View>(R.id.get_code).performClick()
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        // No code is recorded for the number, so nothing was sent to the server.
        assertNull(TestServer.server.lastSmsCode("1380000"))
    }

    @Test
    fun passwordLogsIn() {
        val mobile = newMobile()
        // Registers directly through the service, so only the password screen is under test.
        RetrofitManager.service.register(hashMapOf<String, Any>("mobile" to mobile, "code" to smsCode(mobile, "register"),
                "password" to "secret1", "invitation_code" to "")).blockingFirst()
        val a = Robolectric.buildActivity(LoginPWActivity::class.java).setup().get()
        a.findViewById<EditText>(R.id.phone).setText(mobile)
        a.findViewById<EditText>(R.id.pw).setText("secret1")
        a.findViewById<View>(R.id.login).performClick()
        loggedIn(a, mobile)
    }

    @Test
    fun blankPasswordIsRefused() {
        val a = Robolectric.buildActivity(LoginPWActivity::class.java).setup().get()
        a.findViewById<EditText>(R.id.phone).setText("13800000000")
        a.findViewById<View>(R.id.login).performClick()
        assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun weChatLoginAsksToInstallWeChat() {
        // Both login screens carry the same third-party buttons, and each is checked on its own
        // new activity.
        for (screen in listOf(LoginActivity::class.java, LoginPWActivity::class.java)) {
            val a = Robolectric.buildActivity(screen).setup().get()
            a.findViewById<View>(R.id.we_chat_login).performClick()
            assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast())
            a.findViewById<View>(R.id.qq_login).performClick() // the sign-in stand-in answers "not installed": nothing opens
            // null: the QQ click started no activity.
            assertNull(shadowOf(a).nextStartedActivity)
        }
    }

    @Test
    fun thirdPartyUserBindsAPhone() {
        // A third-party sign-in with a unique uid makes a fresh user and returns its token.
        val third = RetrofitManager.service.loginThree(hashMapOf<String, Any>("uid" to "qq-" + newMobile(), "type" to "5")).blockingFirst()
        // Stores the token the way a third-party login would, before the binding screen opens.
        UserSession.getInstance().setToken(MyApplication.context, third.data.userinfo!!.token)
        val a = Robolectric.buildActivity(BindingPhoneActivity::class.java).setup().get()
        val mobile = newMobile()
        // On this screen the code field has the id code, not pw.
        askCode(a, mobile, R.id.code)
        a.findViewById<View>(R.id.login).performClick()
        // After binding, the service answers with the bound number.
        loggedIn(a, mobile)
    }

    @Test
    fun registersAndLogsIn() {
        val a = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        val mobile = newMobile()
        askCode(a, mobile, R.id.code)
        a.findViewById<EditText>(R.id.pw_et).setText("secret1")
        a.findViewById<EditText>(R.id.pw2_et).setText("secret1")
        a.findViewById<View>(R.id.btn).performClick()
        // Registering ends like the logins: MainActivity started and the new user's token stored.
        loggedIn(a, mobile)
    }

    @Test
    fun registrationWithDifferentPasswordsIsRefused() {
        val a = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        a.findViewById<EditText>(R.id.phone).setText("13912340000")
        // An arbitrary code. The differing passwords are refused at once.
        a.findViewById<EditText>(R.id.code).setText("1234")
        a.findViewById<EditText>(R.id.pw_et).setText("secret1")
        a.findViewById<EditText>(R.id.pw2_et).setText("secret2")
        a.findViewById<View>(R.id.btn).performClick()
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast())
    }
}
