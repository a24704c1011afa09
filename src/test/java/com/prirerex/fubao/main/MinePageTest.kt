/*
 * Opens the fifth tab on a fresh launcher and checks what it shows for two signed-in users and for
 * a signed-out one. Expected values come from calling getUserInfo directly, so the assertions
 * follow whatever the server holds for the user that login set up. The nickname is awaited first,
 * as the sign that the page has applied the response before its counters are read.
 */
package com.prirerex.fubao.main

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prirerex.fubao.R
import com.prirerex.fubao.login
import com.prirerex.fubao.main.MainTesting.launch
import com.prirerex.fubao.main.MainTesting.shown
import com.prirerex.fubao.net.RetrofitManager
import com.prirerex.fubao.ui.activity.MainActivity
import com.prirerex.fubao.ui.activity.my.apply.MyApplyActivity
import com.prirerex.fubao.ui.fragment.mine.MineFragment
import com.prirerex.fubao.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The Mine tab shows the signed-in user's name and counters from user/userinfo. */
@RunWith(RobolectricTestRunner::class)
class MinePageTest {

    /**
     * Tab 4 is the last of the five tabs, and the wait covers the asynchronous tab switch.
     */
    private fun openMine(activity: MainActivity): MineFragment {
        activity.findViewById<ViewGroup>(R.id.tab_layout).getChildAt(4).performClick()
        waitFor { shown(activity) is MineFragment }
        return shown(activity) as MineFragment
    }

    @Test
    fun minePageShowsTheUsersNameAndCounters() {
        login("13900000000")
        val main = launch()
        val view = openMine(main.get()).view!!
        val info = RetrofitManager.service.getUserInfo(hashMapOf()).blockingFirst().data
        fun text(id: Int) = view.findViewById<TextView>(id).text.toString()
        waitFor { text(R.id.user_name) == info.nickname }
        // Pairs each response field with its view: send, the two collect counters and the donate
        // count go to num1 to num4, total_invite to tv_type and total_send to
        // tv_contribution_level.
        assertEquals(
            listOf(info.send.toString(), info.userCollect1.toString(), info.userCollect2.toString(),
                info.userDonate.toString(), info.total_invite, info.total_send),
            listOf(text(R.id.num1), text(R.id.num2), text(R.id.num3), text(R.id.num4),
                text(R.id.tv_type), text(R.id.tv_contribution_level)))
        main.pause().stop().destroy()
    }

    @Test
    fun aNewUserIsOfferedToSettleIn() {
        login()
        val main = launch()
        val view = openMine(main.get()).view!!
        val info = RetrofitManager.service.getUserInfo(hashMapOf()).blockingFirst().data
        waitFor { view.findViewById<TextView>(R.id.user_name).text.toString() == info.nickname }
        view.findViewById<View>(R.id.settlement).performClick()
        // The click only records the intent, so the apply screen is built from that intent here.
        val apply = Robolectric.buildActivity(MyApplyActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup().get()
        assertTrue(apply.findViewById<TextView>(R.id.btn).isEnabled) // 申请入驻
        main.pause().stop().destroy()
    }

    @Test
    fun signedOutTheMinePageShowsTheServersMessage() {
        // No login is made, so the request the tab sends is answered with the message the toast
        // must show.
        val main = launch()
        openMine(main.get())
        waitFor { ShadowToast.getTextOfLatestToast() == "请先登录" }
        main.pause().stop().destroy()
    }
}
