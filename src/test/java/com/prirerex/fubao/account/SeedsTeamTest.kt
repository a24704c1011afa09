/*
 * Checks the seeds ledger and the team list of a newly logged-in user. The ledger first holds a
 * single sign-up bonus row; choosing the first type in the filter reloads the list as empty and
 * relabels the type button. For the team, userWithFriend registers a second account through the
 * API with the first user's invitation code, so the first user's team has exactly one member. The
 * paging test has the test server copy that member ten times and then pulls up to load the rest.
 */
package com.prirerex.fubao.account

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.prirerex.fubao.R
import com.prirerex.fubao.TestServer
import com.prirerex.fubao.account.Account.row
import com.prirerex.fubao.account.Account.text
import com.prirerex.fubao.donation.pullUp
import com.prirerex.fubao.login
import com.prirerex.fubao.net.RetrofitManager
import com.prirerex.fubao.newMobile
import com.prirerex.fubao.smsCode
import com.prirerex.fubao.ui.activity.my.MySeedActivity
import com.prirerex.fubao.ui.activity.my.MyTeamActivity
import com.prirerex.fubao.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.withCopies

/** The seeds ledger with its filter, and my team. */
@RunWith(RobolectricTestRunner::class)
class SeedsTeamTest {

    @Test
    fun ledgerListsTheSeedsAndFiltersByType() {
        login()
        val a = Robolectric.buildActivity(MySeedActivity::class.java).setup().get()
        val list = a.findViewById<RecyclerView>(R.id.recycler_view)
        // A new user starts with one entry, the registration bonus of +10 checked below.
        waitFor { list.adapter!!.itemCount == 1 }
        assertEquals("注册赠送", list.row(0).text(R.id.tv_title))
        assertEquals("+10", list.row(0).text(R.id.tv_old_price))
        // status 1 (the first type): this user has none, the empty view shows
        a.findViewById<TextView>(R.id.type_tv).performClick()
        // bill_type_txt1 is the first option; the filter takes effect only when confirm is tapped.
        a.findViewById<TextView>(R.id.bill_type_txt1).performClick()
        a.findViewById<TextView>(R.id.confirm).performClick()
        waitFor { list.adapter!!.itemCount == 0 }
        assertEquals("爆品", a.findViewById<TextView>(R.id.type_tv).text.toString())
    }

    /** Logs in a new user and registers a friend with that user's invitation code; returns the friend's mobile. */
    private fun userWithFriend(): String {
        login()
        val code = RetrofitManager.service.getUserInfo(HashMap()).blockingFirst().data.invitation_code
        val friend = newMobile()
        // The code is requested with the "register" type so that register accepts it for this
        // mobile.
        val sms = smsCode(friend, "register")
        RetrofitManager.service.register(hashMapOf<String, Any>("mobile" to friend, "code" to sms,
                "password" to "123456", "invitation_code" to code)).blockingFirst()
        return friend
    }

    @Test
    fun teamListsTheInvitedUsers() {
        val friend = userWithFriend()
        val a = Robolectric.buildActivity(MyTeamActivity::class.java).setup().get()
        val list = a.findViewById<RecyclerView>(R.id.recycler)
        waitFor { list.adapter!!.itemCount == 1 }
        // The total label is checked on its own, apart from the number of rows in the list.
        assertEquals("1", a.findViewById<TextView>(R.id.tv_all_number).text.toString())
        assertEquals(friend, list.row(0).text(R.id.tv_mobile))
    }

    @Test
    fun pullingUpTheTeamAppendsTheNextPage() {
        userWithFriend()
        // The friend's id is read through myfans so that withCopies can copy that user record.
        val friendId = RetrofitManager.service.myfans(HashMap()).blockingFirst().data.list.data[0].id
        // Ten copies plus the friend make 11 members: the first page shows 10, and the pull-up
        // must append the one that is left.
        TestServer.use().withCopies("user", friendId, 10) {
            val a = Robolectric.buildActivity(MyTeamActivity::class.java).setup().get()
            val list = a.findViewById<RecyclerView>(R.id.recycler)
            waitFor { list.adapter!!.itemCount == 10 }
            // Scrolling to the last of the 10 rows puts the list at its end, so the pull-up loads
            // more rows.
            list.scrollToPosition(9)
            pullUp(a.findViewById(R.id.refreshLayout))
            waitFor { list.adapter!!.itemCount > 10 }
            assertEquals(11, list.adapter!!.itemCount)
        }
    }
}
