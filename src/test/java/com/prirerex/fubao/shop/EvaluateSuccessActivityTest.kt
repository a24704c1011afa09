/*
 * Checks the page shown after a successful order or donation. Each test starts
 * EvaluateSuccessActivity through the Screens rule with an int "type" extra, reads the heading,
 * clicks the two buttons, and reads the Intents the page started from its Robolectric shadow. Only
 * types 0 and 2 are exercised. The button targets and extras differ by type.
 */
package com.prirerex.fubao.shop

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.prirerex.fubao.R
import com.prirerex.fubao.ui.activity.MainActivity
import com.prirerex.fubao.ui.activity.my.MyDonationActivity
import com.prirerex.fubao.ui.activity.my.order.EvaluateSuccessActivity
import com.prirerex.fubao.ui.activity.my.order.MyOrderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The success page after an order (type 0) or a donation (type 2). */
@RunWith(RobolectricTestRunner::class)
class EvaluateSuccessActivityTest {

    @get:Rule
    val screens = Screens()

    /**
     * The Intent uses the application context and carries only "type". That value alone decides
     * the heading and where btn1 leads.
     */
    private fun page(type: Int) = screens.start(EvaluateSuccessActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), EvaluateSuccessActivity::class.java).putExtra("type", type))

    @Test
    fun afterAnOrderItLeadsToMyOrdersOrHome() {
        val page = page(0)
        assertEquals("提交成功", page.findViewById<TextView>(R.id.tv_head).text.toString())
        // nextStartedActivity takes Intents off the shadow's queue in start order. Checking btn2's
        // target before clicking btn1 keeps each assertion on its own Intent.
        page.findViewById<View>(R.id.btn2).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        page.findViewById<View>(R.id.btn1).performClick()
        val orders = shadowOf(page).nextStartedActivity
        assertEquals(MyOrderActivity::class.java.name, orders.component!!.className)
        // After an order, btn1 opens MyOrderActivity at position 0 and the success page finishes
        // itself. The donation test below does not check finishing.
        assertEquals(0, orders.getIntExtra("position", -1))
        assertTrue(page.isFinishing)
    }

    @Test
    fun afterADonationItOpensMyDonationsOnTheSecondTab() {
        val page = page(2)
        assertEquals("捐赠成功", page.findViewById<TextView>(R.id.tv_head).text.toString())
        page.findViewById<View>(R.id.btn1).performClick()
        val next = shadowOf(page).nextStartedActivity
        assertEquals(MyDonationActivity::class.java.name, next.component!!.className)
        // A donation page opened with type 2 sends type 1 to MyDonationActivity, which is the
        // second tab.
        assertEquals(1, next.getIntExtra("type", -1))
    }
}
