/*
 * Tests the donor ranking. The all-time tab lists userSendLog type 1 and the month tab type 2, and
 * each test compares rows with the same request made directly. The first test also switches to the
 * month tab and allows for an empty month. The second makes a new accepted donation and checks
 * that tapping the all-time tab shows the new order.
 */
package com.prirerex.fubao.shop

import android.support.v7.widget.RecyclerView
import android.view.View
import com.prirerex.fubao.R
import com.prirerex.fubao.TestServer
import com.prirerex.fubao.donation.newDonation
import com.prirerex.fubao.net.RetrofitManager
import com.prirerex.fubao.ui.activity.home.RankingActivity
import com.prirerex.fubao.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RankingActivityTest {

    @Test
    fun allTimeRankingListsDonorsMostFirstAndTheMonthTabHasItsOwnList() {
        TestServer.use()
        val activity = Robolectric.buildActivity(RankingActivity::class.java).setup().get()
        val all = activity.findViewById<RecyclerView>(R.id.recycler)
        waitFor("all-time rows") { all.childCount > 0 }
        val top = RetrofitManager.service.userSendLog(hashMapOf<String, Any>("type" to 1, "page" to 1)).blockingFirst().data.data[0]
        val first = texts(all.getChildAt(0))
        // An all-time row shows the nickname and "累计" joined to the total sends.
        assertTrue(first.toString(), first.contains(top.nickname) && first.contains("累计" + top.sends))

        // the month tab asks for type 2: new donations since the first of the month
        val monthTop = RetrofitManager.service.userSendLog(hashMapOf<String, Any>("type" to 2, "page" to 1)).blockingFirst().data.data.firstOrNull()
        activity.findViewById<View>(R.id.tv_month).performClick()
        val month = activity.findViewById<RecyclerView>(R.id.recycler_month)
        // Switching to the month tab hides the all-time list.
        assertEquals(View.GONE, all.visibility)
        if (monthTop == null) {
            // An empty month shows only "暂无数据" in the status view.
            waitFor("empty month") { texts(activity.findViewById(R.id.multipleStatusView)) == listOf("暂无数据") }
        } else {
            waitFor("month rows") { month.childCount > 0 }
            assertTrue(texts(month.getChildAt(0)).contains("新增" + monthTop.sends))
        }
    }

    @Test
    fun aReturnToTheTabShowsTheNewRanking() {
        TestServer.use()
        val activity = Robolectric.buildActivity(RankingActivity::class.java).setup().get()
        val all = activity.findViewById<RecyclerView>(R.id.recycler)
        waitFor("all-time rows") { all.childCount > 0 }
        // The donation is confirmed before ranked is read, so ranked already reflects user 1's new
        // sends.
        val id = newDonation("旧地球仪") // user 1 gives to user 2, who accepts it: user 1 earns seeds
        RetrofitManager.service.orderDonateAffirm(hashMapOf<String, Any>("user_donate_id" to id)).blockingFirst()
        val ranked = RetrofitManager.service.userSendLog(hashMapOf<String, Any>("type" to 1, "page" to 1)).blockingFirst().data.data

        activity.findViewById<View>(R.id.tv_all).performClick()
        waitFor("new ranking") {
            // Each laid-out row is matched by position with ranked, so the order must match as
            // well as the names and totals.
            all.childCount > 0 && (0 until all.childCount).all { texts(all.getChildAt(it)).containsAll(listOf(ranked[it].nickname, "累计" + ranked[it].sends)) }
        }
    }
}
