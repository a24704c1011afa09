package com.prirerex.fubao.main

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.prirerex.fubao.R
import com.prirerex.fubao.base.UserSession
import com.prirerex.fubao.main.MainTesting.launch
import com.prirerex.fubao.main.MainTesting.shown
import com.prirerex.fubao.main.MainTesting.waitUntil
import com.prirerex.fubao.ui.activity.MainActivity
import com.prirerex.fubao.ui.dialog.MainDialog
import com.prirerex.fubao.ui.fragment.donation.DonationFragment
import com.prirerex.fubao.ui.fragment.exchange.ExchangeFragment
import com.prirerex.fubao.ui.fragment.home.HomeFragment
import com.prirerex.fubao.ui.fragment.hot.HotFragment
import com.prirerex.fubao.ui.fragment.mine.MineFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The launcher: terms dialog on first start, five tabs switched by tap, exit on two back presses. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private lateinit var controller: ActivityController<MainActivity>

    @After
    fun end() {
        controller.pause().stop().destroy()
    }

    private fun termsDialog(): MainDialog = ShadowDialog.getLatestDialog() as MainDialog

    @Test
    fun theTermsShowOnFirstStartAndAgreeingIsRemembered() {
        controller = launch(terms = true)
        val activity = controller.get()
        assertTrue(termsDialog().isShowing)
        termsDialog().findViewById<View>(R.id.btn2).performClick()
        waitUntil { !termsDialog().isShowing }
        assertFalse(UserSession.getInstance().getAppStatus(activity))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun refusingTheTermsClosesTheApp() {
        controller = launch(terms = true)
        termsDialog().findViewById<View>(R.id.btn1).performClick()
        waitUntil { controller.get().isFinishing }
        assertTrue(UserSession.getInstance().getAppStatus(controller.get()))
    }

    @Test
    fun fiveTabsEachOpenTheirPageByTap() {
        controller = launch()
        val activity = controller.get()
        assertNull(ShadowDialog.getLatestDialog())
        val tabs = activity.findViewById<ViewGroup>(R.id.tab_layout)
        assertEquals(5, tabs.childCount)
        assertTrue(shown(activity) is HomeFragment)
        val pages = listOf(HotFragment::class, DonationFragment::class, ExchangeFragment::class, MineFragment::class)
        for ((i, page) in pages.withIndex()) {
            tabs.getChildAt(i + 1).performClick()
            waitUntil { page.isInstance(shown(activity)) }
        }
        tabs.getChildAt(0).performClick()
        waitUntil { shown(activity) is HomeFragment }
    }

    @Test
    fun twoBackPressesCloseTheApp() {
        controller = launch()
        val activity = controller.get()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10))
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(activity.isFinishing)
    }
}
