package com.prirerex.fubao.main

import android.view.ViewGroup
import android.widget.TextView
import com.prirerex.fubao.R
import com.prirerex.fubao.main.MainTesting.launch
import com.prirerex.fubao.main.MainTesting.login
import com.prirerex.fubao.main.MainTesting.shown
import com.prirerex.fubao.main.MainTesting.waitUntil
import com.prirerex.fubao.net.RetrofitManager
import com.prirerex.fubao.ui.activity.MainActivity
import com.prirerex.fubao.ui.fragment.mine.MineFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** B1: the Mine tab shows the signed-in user's name and counters from user/userinfo. */
@RunWith(RobolectricTestRunner::class)
class MinePageTest {

    private fun openMine(activity: MainActivity): MineFragment {
        activity.findViewById<ViewGroup>(R.id.tab_layout).getChildAt(4).performClick()
        waitUntil { shown(activity) is MineFragment }
        return shown(activity) as MineFragment
    }

    @Test
    fun minePageShowsTheUsersNameAndCounters() {
        login("13900000000")
        val main = launch()
        val view = openMine(main.get()).view!!
        val info = RetrofitManager.service.getUserInfo(hashMapOf()).blockingFirst().data
        fun text(id: Int) = view.findViewById<TextView>(id).text.toString()
        waitUntil { text(R.id.user_name) == info.nickname }
        assertEquals(
            listOf(info.send.toString(), info.userCollect1.toString(), info.userCollect2.toString(),
                info.userDonate.toString(), info.total_invite, info.total_send),
            listOf(text(R.id.num1), text(R.id.num2), text(R.id.num3), text(R.id.num4),
                text(R.id.tv_type), text(R.id.tv_contribution_level)))
        main.pause().stop().destroy()
    }

    @Test
    fun signedOutTheMinePageShowsTheServersMessage() {
        val main = launch()
        openMine(main.get())
        waitUntil { ShadowToast.getTextOfLatestToast() == "请先登录" }
        main.pause().stop().destroy()
    }
}
