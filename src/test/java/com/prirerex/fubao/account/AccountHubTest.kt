/*
 * Drives the account screens under Robolectric against the test server. Each test builds an
 * activity with setup(), fills its fields, clicks views by id and then checks one of these: the
 * intent the screen started, the toast it showed, or what UserSession and a getUserInfo reply hold
 * afterwards. Tests that change account data call login() first, which points RetrofitManager at
 * the server and stores a new user's token. Tests of refusals only call TestServer.use() and read
 * the toast straight after the click without waiting, so they expect the refusal to show before
 * any reply.
 */
package com.prirerex.fubao.account

import android.view.View
import android.webkit.WebView
import com.prirerex.fubao.R
import com.prirerex.fubao.TestServer
import com.prirerex.fubao.account.Account.waitForToast
import com.prirerex.fubao.base.UserSession
import com.prirerex.fubao.login
import com.prirerex.fubao.net.RetrofitManager
import com.prirerex.fubao.newMobile
import com.prirerex.fubao.ui.activity.RepairPhone1Activity
import com.prirerex.fubao.ui.activity.RepairPhone2Activity
import com.prirerex.fubao.ui.activity.login.FindPWActivity
import com.prirerex.fubao.ui.activity.my.AccountActivity
import com.prirerex.fubao.ui.activity.my.H5UrlActivity
import com.prirerex.fubao.ui.activity.my.RealNameActivity
import com.prirerex.fubao.ui.activity.my.RepairEmailActivity
import android.widget.EditText
import android.widget.TextView
import com.prirerex.fubao.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The account hub and its rows, changing the phone, changing the email, the real name, the pages opened from the hub. */
@RunWith(RobolectricTestRunner::class)
class AccountHubTest {

    /**
     * The application Robolectric made for this test. It is the context used for the UserSession
     * reads and writes below.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Builds a new hub on each call, so the intent read afterwards can only come from this one
     * click. nextStartedActivity takes the intent off the shadow's list and returns it, or null if
     * nothing started. A null makes the callers' .component!! or getters fail.
     */
    private fun hubRow(id: Int) = Robolectric.buildActivity(AccountActivity::class.java).setup().get().let {
        it.findViewById<View>(id).performClick()
        shadowOf(it).nextStartedActivity
    }

    @Test
    fun hubRowsOpenTheirScreens() {
        // Only points requests at the server and logs no one in, because these checks look only at
        // the intents the row clicks start.
        TestServer.use()
        val pw = hubRow(R.id.repair_pw_lay)
        assertEquals(FindPWActivity::class.java.name, pw.component!!.className)
        // The password row opens the same screen FindPWTest opens, told apart only by the "title"
        // extra that its top bar shows.
        assertEquals("修改密码", pw.getStringExtra("title"))
        assertEquals(RepairPhone1Activity::class.java.name, hubRow(R.id.repair_phone_lay).component!!.className)
        assertEquals(RepairEmailActivity::class.java.name, hubRow(R.id.repair_email_lay).component!!.className)
        assertEquals(RealNameActivity::class.java.name, hubRow(R.id.real_name_authentication_lay).component!!.className)
        // The agreement row is checked by its "type" extra alone. The default of 0 makes the
        // assertion fail if the extra is missing.
        assertEquals(1, hubRow(R.id.agreement_lay).getIntExtra("type", 0))
    }

    @Test
    fun privacyRowShowsTheServersPrivacyPage() {
        TestServer.use()
        // The intent the privacy row started is passed on to H5UrlActivity, so the page is built
        // from the extras the hub sent.
        val page = Robolectric.buildActivity(H5UrlActivity::class.java, hubRow(R.id.privacy_lay)).setup().get()
        val web = shadowOf(page.findViewById<WebView>(R.id.webView))
        // Polls until HTML given through loadDataWithBaseURL contains the expected heading. The ?.
        // chain gives null, not true, while nothing has loaded yet, so the loop keeps going.
        waitFor { web.lastLoadDataWithBaseURL?.data?.contains("隐私政策") == true }
    }

    @Test
    fun phoneIsChangedInTwoSteps() {
        // login() returns the new user's number. Storing it as the user code does what the login
        // screen stores, and step one is expected to show it as the current phone.
        val old = login()
        UserSession.getInstance().setUserCode(app, old)
        val one = Robolectric.buildActivity(RepairPhone1Activity::class.java).setup().get()
        assertEquals(old, one.findViewById<TextView>(R.id.tv_current_phone).text.toString())
        val oneCode = one.findViewById<TextView>(R.id.get_code)
        oneCode.performClick()
        // The code button turning disabled is taken as the sign that the server has sent a code.
        // Only then is lastSmsCode read.
        waitFor { !oneCode.isEnabled }
        one.findViewById<EditText>(R.id.code).setText(TestServer.server.lastSmsCode(old))
        one.findViewById<View>(R.id.btn).performClick()
        // Step one succeeds by starting step two. peek leaves the intent in place so the next line
        // can take it.
        waitFor { shadowOf(one).peekNextStartedActivity() != null }
        // Step two is built from the intent step one started, so it gets whatever extras step one
        // put in.
        val two = Robolectric.buildActivity(RepairPhone2Activity::class.java, shadowOf(one).nextStartedActivity).setup().get()
        // A fresh random number, so the change is not refused as a number another user on the
        // shared server already has.
        val new = newMobile()
        two.findViewById<EditText>(R.id.phone).setText(new)
        val twoCode = two.findViewById<TextView>(R.id.get_code)
        twoCode.performClick()
        waitFor { !twoCode.isEnabled }
        two.findViewById<EditText>(R.id.code).setText(TestServer.server.lastSmsCode(new))
        two.findViewById<View>(R.id.btn).performClick()
        waitFor { shadowOf(two).peekNextStartedActivity() != null }
        // On success, step two leads back to the hub.
        assertEquals(AccountActivity::class.java.name, shadowOf(two).nextStartedActivity.component!!.className)
        assertEquals(new, UserSession.getInstance().getUserCode(app))
        // The new number must be in the local session and in the server's copy. The getUserInfo
        // request still succeeds after the change.
        assertEquals(new, RetrofitManager.service.getUserInfo(HashMap()).blockingFirst().data.mobile)
    }

    @Test
    fun newPhoneOfWrongFormIsRefused() {
        TestServer.use()
        val two = Robolectric.buildActivity(RepairPhone2Activity::class.java).setup().get()
        // Five digits is not a valid mobile, and the toast is read at once, without waiting for
        // any reply.
        two.findViewById<EditText>(R.id.phone).setText("12345")
        two.findViewById<View>(R.id.get_code).performClick()
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun emailIsChanged() {
        login()
        val a = Robolectric.buildActivity(RepairEmailActivity::class.java).setup().get()
        a.findViewById<EditText>(R.id.phone).setText("me@example.com")
        a.findViewById<View>(R.id.btn).performClick()
        // The success toast marks that the reply was handled. The session and the server are read
        // only after it.
        waitForToast("修改成功")
        assertEquals("me@example.com", UserSession.getInstance().getUserEmail(app))
        assertEquals("me@example.com", RetrofitManager.service.getUserInfo(HashMap()).blockingFirst().data.email)
    }

    @Test
    fun emptyEmailIsRefused() {
        TestServer.use()
        val a = Robolectric.buildActivity(RepairEmailActivity::class.java).setup().get()
        // Nothing is typed, so the email field is empty.
        a.findViewById<View>(R.id.btn).performClick()
        assertEquals("邮箱不能为空", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun realNameIsVerified() {
        login()
        val a = Robolectric.buildActivity(RealNameActivity::class.java).setup().get()
        a.findViewById<EditText>(R.id.name).setText("王小明")
        a.findViewById<EditText>(R.id.code).setText("11010519491231002X")
        a.findViewById<View>(R.id.btn).performClick()
        // The screen finishing marks success. The toast and the stored ID card are checked only
        // after that.
        waitFor { a.isFinishing }
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast())
        assertEquals("11010519491231002X", UserSession.getInstance().getIdCard(app))
        assertEquals("11010519491231002X", RetrofitManager.service.getUserInfo(HashMap()).blockingFirst().data.id_card)
    }

    @Test
    fun idCardOfWrongFormIsRefused() {
        TestServer.use()
        val a = Robolectric.buildActivity(RealNameActivity::class.java).setup().get()
        a.findViewById<EditText>(R.id.name).setText("王小明")
        // Ten characters, shorter than the number accepted in realNameIsVerified.
        a.findViewById<EditText>(R.id.code).setText("1101051949")
        a.findViewById<View>(R.id.btn).performClick()
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast())
    }
}
