/*
 * Tests, as user 2, the screens for donations made to target 1, which user 2 runs: accepting from
 * a list row, opening a shipped donation's logistics page, and refusing from the details screen.
 * Each accept or refuse test first makes a fresh donation with newDonation. That helper donates as
 * the seeded user and then leaves user 2 logged in. Results are checked on screen and through the
 * donation's status on the server.
 */
package com.prirerex.fubao.donation

import com.prirerex.fubao.waitFor
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.prirerex.fubao.R
import com.prirerex.fubao.net.RetrofitManager
import com.prirerex.fubao.ui.activity.my.H5UrlActivity
import com.prirerex.fubao.ui.activity.my.donation.DonationDetailActivity
import com.prirerex.fubao.ui.activity.my.donation.DonationToMeActivity
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Donations made to me (user 2 runs target 1): the list, accept from it, refuse from the details. */
@RunWith(RobolectricTestRunner::class)
class DonationToMeTest {

    @After
    fun closeScreens() = closeAll()

    /**
     * Reads the status straight from the server, independent of the screens. The tests expect 2
     * after accepting and -1 after refusing.
     */
    private fun status(id: Int) =
        RetrofitManager.service.userDonateInfo(hashMapOf<String, Any>("user_donate_id" to id)).blockingFirst().data.status

    @Test
    fun acceptFromTheListThenOpenTheDetails() {
        val id = newDonation("旧台灯")
        val activity = open(DonationToMeActivity::class.java)
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler)
        // rows waits for at least one row. The row is then picked by name because the list can
        // hold other donations too.
        val row = rows(recycler).first { it.findViewById<TextView>(R.id.name).text == "旧台灯" }
        assertEquals("[九成新]", row.findViewById<TextView>(R.id.new_tv).text)

        // The row's operation button accepts the donation. The toast marks the server's reply, and
        // only then is the status read.
        row.findViewById<TextView>(R.id.tv_operation).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "已接收" }
        assertEquals(2, status(id))

        // A click on the row itself, not its button, records the details intent with the donation
        // id as the Int extra "id".
        row.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(DonationDetailActivity::class.java.name, next.component!!.className)
        assertEquals(id, next.getIntExtra("id", 0))
    }

    @Test
    fun aShippedDonationsDetailsOpenItsLogistics() {
        login("13900000000")
        // Seeded donation 2 has already shipped, so its details offer the logistics link.
        val intent = Intent(RuntimeEnvironment.getApplication(), DonationDetailActivity::class.java).putExtra("id", 2) // 文具礼包, shipped
        val activity = open(DonationDetailActivity::class.java, intent)
        val logistics = activity.findViewById<TextView>(R.id.view_logistics)
        // The link stays hidden until the details have loaded, so the test polls for it to become
        // visible before clicking.
        waitFor { logistics.visibility == View.VISIBLE }
        logistics.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(H5UrlActivity::class.java.name, next.component!!.className)
        // Logistics open in H5UrlActivity with type 6, and the tracking number is passed as "num".
        assertEquals(6, next.getIntExtra("type", 0))
        assertEquals("YT0000000001", next.getStringExtra("num"))
    }

    @Test
    fun refuseFromTheDetails() {
        val id = newDonation("旧书包")
        val intent = Intent(RuntimeEnvironment.getApplication(), DonationDetailActivity::class.java).putExtra("id", id)
        val activity = open(DonationDetailActivity::class.java, intent)
        waitFor { activity.findViewById<TextView>(R.id.tv_product_detail_title).text == "旧书包" }
        assertEquals("捐赠人:小福", activity.findViewById<TextView>(R.id.tv_donation_name).text)

        activity.findViewById<TextView>(R.id.refuse).performClick()
        // The have_access label changes only once the server has answered, so the status is read
        // after it.
        waitFor { activity.findViewById<TextView>(R.id.have_access).text == "已拒绝" }
        assertEquals(-1, status(id))
    }
}
