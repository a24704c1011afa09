/*
 * Runs the donated-goods flow on Robolectric against the test server, logged in as the seeded
 * user. The first test opens goods 2's details screen and waits for its asynchronous content. It
 * checks the donor and count fields, then expects the button to record an intent for the order
 * screen that carries the same id. The second test opens that order screen directly, picks a pay
 * type, confirms, and then asks the API whether the new order is in the unpaid list.
 */
package com.prirerex.fubao.donation

import com.prirerex.fubao.waitFor
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.prirerex.fubao.R
import com.prirerex.fubao.SEED
import com.prirerex.fubao.net.RetrofitManager
import com.prirerex.fubao.ui.activity.home.DonationGoodsDetailsActivity
import com.prirerex.fubao.ui.activity.order.DonationGoodsOrderActivity
import com.prirerex.fubao.ui.dialog.PayTypeDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A donated item's details and requesting it: the order waits for its freight. */
@RunWith(RobolectricTestRunner::class)
class DonatedGoodsTest {

    /**
     * JUnit runs this after every test, failed ones too, so screens left open by an assertion
     * error are still destroyed.
     */
    @After
    fun closeScreens() = closeAll()

    @Test
    fun detailsThenRequest() {
        login(SEED)
        // The details screen is given goods_id as an Int. The order screen receives it as the
        // String "2", which is why the second test passes a String.
        val intent = Intent(RuntimeEnvironment.getApplication(), DonationGoodsDetailsActivity::class.java).putExtra("goods_id", 2)
        val a = open(DonationGoodsDetailsActivity::class.java, intent)
        // The title arrives through a request, so waitFor polls until it matches. Only then are
        // the other fields read; read at once, they could still hold layout defaults.
        waitFor { a.findViewById<TextView>(R.id.tv_product_detail_title).text == "儿童绘本一套" }
        assertEquals("捐赠人:福宝新人", a.findViewById<TextView>(R.id.tv_donation_name).text)
        // The price field shows a "×" followed by a count, not a currency amount.
        assertEquals("×5", a.findViewById<TextView>(R.id.tv_price).text)
        a.findViewById<View>(R.id.btn).performClick()
        // nextStartedActivity only returns the recorded intent, so the order screen is checked
        // here but never run.
        val order = shadowOf(a).nextStartedActivity
        assertEquals(DonationGoodsOrderActivity::class.java.name, order.component!!.className)
        assertEquals("2", order.getStringExtra("goods_id"))
    }

    @Test
    fun requestAndPayFreightLater() {
        login(SEED)
        val intent = Intent(RuntimeEnvironment.getApplication(), DonationGoodsOrderActivity::class.java).putExtra("goods_id", "2")
        val a = open(DonationGoodsOrderActivity::class.java, intent)
        // The address name marks that the order data has loaded, so the freight text read next is
        // the server's value.
        waitFor { a.findViewById<TextView>(R.id.name).text == "小福" }
        assertEquals("￥8", a.findViewById<TextView>(R.id.express_price).text)

        a.findViewById<View>(R.id.btn).performClick()
        // The pay-type dialog appears only after the click is handled, so the test waits for it
        // before clicking buttons by their label.
        waitFor { ShadowDialog.getLatestDialog() is PayTypeDialog }
        clickInDialog("微信支付")
        clickInDialog("确认支付")
        // blockingFirst waits for the reply to the unpaid list (status 1). Only page 1 is read, so
        // the new order must appear there.
        val unpaid = RetrofitManager.service.getOrderList(hashMapOf<String, Any>("status" to 1, "page" to 1)).blockingFirst().data.data!!
        assertTrue(unpaid.any { o -> o.order_goods.any { it.goods_name == "儿童绘本一套" } })
    }
}
