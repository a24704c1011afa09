/*
 * Drives SettingActivity and SetLanguageActivity and checks what each row starts, what the cache
 * row shows and clears, and what logout, account deletion and the language choice leave behind.
 * settings() builds a fresh settings screen on each call, so the cache test can write files before
 * setup reads the size. Logout is checked through UserSession and the started login screen. The
 * language test checks both the restarted home screen and a cold start, in which the application's
 * onCreate runs again under a Chinese device locale and the saved choice must still give English
 * tabs.
 */
package com.prirerex.fubao.account

import android.content.Intent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.blankj.utilcode.util.CacheDiskUtils
import com.prirerex.fubao.MyApplication
import com.prirerex.fubao.R
import com.prirerex.fubao.TestServer
import com.prirerex.fubao.find
import com.prirerex.fubao.base.UserSession
import com.prirerex.fubao.login
import com.prirerex.fubao.ui.activity.MainActivity
import com.prirerex.fubao.ui.activity.login.LoginActivity
import com.prirerex.fubao.ui.activity.my.AboutUsActivity
import com.prirerex.fubao.ui.activity.my.AccountActivity
import com.prirerex.fubao.ui.activity.my.SetLanguageActivity
import com.prirerex.fubao.ui.activity.my.SettingActivity
import com.prirerex.fubao.ui.activity.my.UserInfoActivity
import com.prirerex.fubao.ui.activity.my.address.AddressListActivity
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Logging out, deleting the account, the settings and clearing the cache, switching the language. */
@RunWith(RobolectricTestRunner::class)
class SettingTest {

    private fun settings() = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

    @Test
    fun rowsOpenTheirScreensAndCacheIsCleared() {
        TestServer.use()
        val a = settings()
        for ((row, screen) in listOf(R.id.user_lay to UserInfoActivity::class.java, R.id.account_lay to AccountActivity::class.java,
                R.id.address_lay to AddressListActivity::class.java, R.id.about_lay to AboutUsActivity::class.java)) {
            a.findViewById<View>(row).performClick()
            assertEquals(screen.name, shadowOf(a).nextStartedActivity.component!!.className)
        }
        val cache = a.findViewById<TextView>(R.id.cache_size)
        a.findViewById<View>(R.id.cache_lay).performClick()
        // Clearing is checked both by the toast and by the size label dropping to 0M.
        assertEquals(a.getString(R.string.qingchuchenggong), ShadowToast.getTextOfLatestToast())
        assertEquals("0M", cache.text.toString())
    }

    @Test
    fun cacheSizeIsShownInMegabytes() {
        TestServer.use()
        // the disk cache's own folder: its instance lives on from the first test that made it
        val dir = CacheDiskUtils::class.java.getDeclaredField("dir").apply { isAccessible = true }
                .get(CacheDiskUtils.getInstance()) as java.io.File
        dir.mkdirs()
        // 3 * 1024 * 1024 = 3 145 728 bytes, which the label must show as 3M.
        java.io.File(dir, "blob").writeBytes(ByteArray(3 * 1024 * 1024))
        assertEquals("3M", settings().findViewById<TextView>(R.id.cache_size).text.toString())
    }

    @Test
    fun logOutClearsTheSessionAndOpensLogin() {
        login()
        val a = settings()
        a.findViewById<View>(R.id.logout).performClick()
        // An empty token is what getToken gives back once the session has been cleared.
        assertEquals("", UserSession.getInstance().getToken(MyApplication.context))
        assertTrue(a.isFinishing)
        assertEquals(LoginActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun deleteAccountShowsTheTip() {
        TestServer.use()
        val a = settings()
        a.findViewById<View>(R.id.cancellation_lay).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.go).performClick()
        // Tapping go closes the confirm dialog and leaves a QMUI tip on show in its place.
        assertFalse(dialog.isShowing)
        assertTrue(ShadowDialog.getLatestDialog() is QMUITipDialog && ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun choosingEnglishShowsTheHomeScreenInEnglishAlsoAfterANewStart() {
        TestServer.use()
        UserSession.getInstance().setAppStatus(MyApplication.context, false)
        val a = Robolectric.buildActivity(SetLanguageActivity::class.java).setup().get()
        // With no language saved, btn1 is the checked choice.
        assertTrue(a.findViewById<RadioButton>(R.id.btn1).isChecked)
        a.findViewById<RadioButton>(R.id.btn2).performClick()
        // Choosing btn2 stores language 1 at once.
        assertEquals(1, UserSession.getInstance().getLanguage(MyApplication.context))
        val home = shadowOf(a).nextStartedActivity
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        // Masking with the flag checks that CLEAR_TASK is set, whatever other flags the intent
        // carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, home.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        val tabs = listOf("Home", "Treasures", "Donate", "Exchange", "Me")
        // The home screen is built from the captured intent, as it would be launched after the
        // choice.
        val restarted = Robolectric.buildActivity(MainActivity::class.java, home).setup().get()
        for (tab in tabs) assertNotNull(tab, find(restarted.window.decorView, tab))
        // a new start: the device's language (robolectric.properties), then the application starts
        RuntimeEnvironment.setQualifiers("zh-rCN")
        RuntimeEnvironment.getApplication().onCreate()
        val started = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        for (tab in tabs) assertNotNull(tab, find(started.window.decorView, tab))
    }
}
