/*
 * Fills in the password reset form after logging in with a separate mobile number per test, and
 * checks the toast each path ends with. form() also asserts that the screen shows the logged-in
 * number. The success path requests a code, reads it from the test server, submits a new password
 * and then logs in with it through the API. The other two paths stop at validation in the click
 * handler.
 */
package com.prirerex.fubao.account

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.prirerex.fubao.R
import com.prirerex.fubao.ScreenSteps.login
import com.prirerex.fubao.TestServer
import com.prirerex.fubao.net.RetrofitManager
import com.prirerex.fubao.ui.activity.my.RepairPWActivity
import com.prirerex.fubao.view
import com.prirerex.fubao.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Resetting the password with a texted code (RepairPWActivity). */
@RunWith(RobolectricTestRunner::class)
class PasswordTest {

    private fun form(mobile: String): RepairPWActivity {
        login(mobile)
        val form = Robolectric.buildActivity(RepairPWActivity::class.java).setup().get()
        assertEquals(mobile, form.view<TextView>(R.id.phone).text.toString())
        return form
    }

    @Test
    fun passwordIsResetWithTheTextedCode() {
        val form = form("13611120001")
        form.view<View>(R.id.get_code).performClick()
        // The test takes a disabled get-code button as the sign that the code request has gone out
        // before lastSmsCode reads it.
        waitFor { !form.view<View>(R.id.get_code).isEnabled }
        form.view<EditText>(R.id.code).setText(TestServer.server.lastSmsCode("13611120001"))
        form.view<EditText>(R.id.pw).setText("fubao2025")
        form.view<View>(R.id.btn).performClick()
        waitFor { form.isFinishing }
        assertEquals("密码已修改", ShadowToast.getTextOfLatestToast())
        val login = RetrofitManager.service.login(hashMapOf<String, Any>("account" to "13611120001", "password" to "fubao2025")).blockingFirst()
        // A code of 1 from login shows that the server accepted the new password.
        assertEquals(1, login.code)
    }

    @Test
    fun aBlankCodeIsRefused() {
        val form = form("13611120002")
        form.view<EditText>(R.id.pw).setText("fubao2025")
        form.view<View>(R.id.btn).performClick()
        // The toast is read with no wait, so the blank code must be refused before any request is
        // made.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aPasswordOfDigitsOnlyIsRefused() {
        val form = form("13611120003")
        form.view<EditText>(R.id.code).setText("1234")
        // Eight digits fit the 6 to 16 length but contain no letter, so only the
        // letters-and-digits rule can refuse them.
        form.view<EditText>(R.id.pw).setText("12345678")
        form.view<View>(R.id.btn).performClick()
        assertEquals("6-16位字母和数字组合", ShadowToast.getTextOfLatestToast())
        // A refused password leaves the form open.
        assertFalse(form.isFinishing)
    }
}
