/*
 * Tests the password screen opened with a title extra. One test resets a real user's password with
 * the code the server sent, then proves the reset by logging in with the new password through the
 * service. The other test expects a refusal for passwords that differ. Views are reached through
 * the synthetic properties of activity_find_pw.
 */
package com.prirerex.fubao.account

import android.content.Intent
import com.prirerex.fubao.R
import com.prirerex.fubao.TestServer
import com.prirerex.fubao.account.Account.waitForToast
import com.prirerex.fubao.login
import com.prirerex.fubao.net.RetrofitManager
import com.prirerex.fubao.ui.activity.login.FindPWActivity
import com.prirerex.fubao.waitFor
import kotlinx.android.synthetic.main.activity_find_pw.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** Forgotten / changed password by SMS code. */
@RunWith(RobolectricTestRunner::class)
class FindPWTest {

    /**
     * The "title" extra decides what the top bar shows, which the first test asserts.
     */
    private fun open() = Robolectric.buildActivity(FindPWActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), FindPWActivity::class.java).putExtra("title", "忘记密码")).setup().get()

    @Test
    fun resetsThePasswordWithTheSmsCode() {
        // Makes a new user by SMS login. Only the returned number is used here.
        val mobile = login()
        val a = open()
        assertEquals("忘记密码", a.findViewById<com.qmuiteam.qmui.widget.QMUITopBarLayout>(R.id.base_top_bar).title)
        a.phone.setText(mobile)
        a.get_code.performClick()
        // Waits for both a recorded code and the disabled button, so the code typed next exists.
        waitFor { TestServer.server.lastSmsCode(mobile) != null && !a.get_code.isEnabled }
        a.code.setText(TestServer.server.lastSmsCode(mobile))
        a.pw_et.setText("newpass1")
        a.pw2_et.setText("newpass1")
        a.btn.performClick()
        waitFor { a.isFinishing }
        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast())
        val login = RetrofitManager.service.login(hashMapOf<String, Any>("account" to mobile, "password" to "newpass1")).blockingFirst()
        // A code of 1 means the login was accepted, the same success check smsCode makes.
        assertEquals(1, login.code)
    }

    @Test
    fun refusesPasswordsThatDiffer() {
        TestServer.use()
        val a = open()
        a.phone.setText("13800000000")
        // An arbitrary code. Only the two different passwords matter here.
        a.code.setText("1234")
        a.pw_et.setText("newpass1")
        a.pw2_et.setText("newpass2")
        a.btn.performClick()
        waitForToast("两次输入的密码不一致")
    }
}
