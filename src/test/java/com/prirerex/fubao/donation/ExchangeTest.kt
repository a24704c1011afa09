/*
 * Tests the exchange goods reached from MainActivity's fourth tab. The tests browse the category
 * pages, page in more goods by pulling up, and redeem an item through its spec dialog to reach the
 * order screen. Then they work the order screen itself. Both order tests start from exchangeOrder,
 * which logs in the seeded user, opens the order for SKU 11 and waits for its address. One submits
 * and leaves the order unpaid. The other posts a payment result on RxBus and expects the screen to
 * finish and open the evaluation page. Finding the exchange page always means waiting for its
 * tagged fragment and then for its three child pages.
 */
package com.prirerex.fubao.donation

import com.prirerex.fubao.waitFor
import com.prirerex.fubao.find
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prirerex.fubao.R
import com.prirerex.fubao.SEED
import com.prirerex.fubao.TestServer
import com.prirerex.fubao.event.PayEvent
import com.prirerex.fubao.net.RetrofitManager
import com.prirerex.fubao.ui.activity.MainActivity
import com.prirerex.fubao.ui.activity.home.ExchangeGoodDetailsActivity
import com.prirerex.fubao.ui.activity.my.order.EvaluateSuccessActivity
import com.prirerex.fubao.ui.activity.order.OrderActivity
import com.prirerex.fubao.ui.dialog.PayTypeDialog
import com.hwangjr.rxbus.RxBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.withCopies

/** Exchange goods by category, their details, redeeming (spec → order screen), the exchange order left unpaid or paid by Alipay. */
@RunWith(RobolectricTestRunner::class)
class ExchangeTest {

    @After
    fun closeScreens() = closeAll()

    /**
     * rows waits for at least one row, then reads each title in on-screen order, so the lists
     * below are compared in order.
     */
    private fun names(recycler: RecyclerView) = rows(recycler).map { it.findViewById<TextView>(R.id.title).text.toString() }

    @Test
    fun browseAllThenOneCategory() {
        TestServer.use()
        val main = open(MainActivity::class.java)
        // Index 3 of the bottom bar is the exchange tab. MainActivity adds its fragment under the
        // tag "purchase", which the next line waits for.
        main.findViewById<ViewGroup>(R.id.tab_layout).getChildAt(3).performClick()
        waitFor { main.supportFragmentManager.findFragmentByTag("purchase") != null }
        val exchange = main.supportFragmentManager.findFragmentByTag("purchase")!!
        // Child pages are added after the tab is shown, so the test polls until all three exist
        // before reading them.
        waitFor { exchange.childFragmentManager.fragments.size == 3 }
        val pages = exchange.childFragmentManager.fragments
        // Page 0 lists every exchange good; with the seed data it holds exactly these two.
        assertEquals(listOf("坚果礼盒", "原木抽纸"), names(pages[0].view!!.findViewById(R.id.recycler)))

        find(exchange.view!!.findViewById(R.id.sliding_tabs), "食品")!!.performClick()
        // After the food tab is clicked, the newly shown page is the one whose userVisibleHint is
        // true. Page 0 is excluded so the all page cannot match.
        val food = pages.first { it.userVisibleHint && it !== pages[0] }.view!!.findViewById<RecyclerView>(R.id.recycler)
        assertEquals(listOf("坚果礼盒"), names(food))
        rows(food)[0].performClick()
        val details = shadowOf(main).nextStartedActivity
        assertEquals(ExchangeGoodDetailsActivity::class.java.name, details.component!!.className)
        // The details intent carries goods_id as an Int, here 6 for the one food item.
        assertEquals(6, details.getIntExtra("goods_id", 0))
    }

    @Test
    fun pullingUpAllAppendsTheNextPage() = TestServer.use().withCopies("goods", 6, 10) { // 12 exchange goods
        val main = open(MainActivity::class.java)
        main.findViewById<ViewGroup>(R.id.tab_layout).getChildAt(3).performClick()
        waitFor { main.supportFragmentManager.findFragmentByTag("purchase") != null }
        val exchange = main.supportFragmentManager.findFragmentByTag("purchase")!!
        waitFor { exchange.childFragmentManager.fragments.size == 3 }
        val all = exchange.childFragmentManager.fragments[0].view!!
        val recycler = all.findViewById<RecyclerView>(R.id.recycler)
        // The test waits for page 1 before pulling up, so the pull asks for page 2 rather than
        // racing the first load.
        rows(recycler)
        pullUp(all)
        waitFor { recycler.adapter!!.itemCount > 10 }
        assertEquals(12, recycler.adapter!!.itemCount)
    }

    @Test
    fun detailsThenRedeemOpensTheOrder() {
        login(SEED)
        val intent = Intent(RuntimeEnvironment.getApplication(), ExchangeGoodDetailsActivity::class.java).putExtra("goods_id", 6)
        val a = open(ExchangeGoodDetailsActivity::class.java, intent)
        waitFor { a.findViewById<TextView>(R.id.tv_product_detail_title).text == "坚果礼盒" }
        // tv_fudai_number shows the cost as "×" followed by a count.
        assertEquals("×50", a.findViewById<TextView>(R.id.tv_fudai_number).text)

        a.findViewById<View>(R.id.iv_buy_now).performClick()
        // The spec dialog is taken right after the click, but its options load later, so the test
        // waits for the spec label to exist.
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        waitFor { find(dialog, "混合") != null }
        (find(dialog, "混合")!!.parent as View).performClick()
        // The label's parent row is what selects a spec. The dialog's title then shows the chosen
        // spec, which confirms the pick.
        waitFor { (dialog.findViewById<TextView>(R.id.title)).text == "混合" }
        dialog.findViewById<View>(R.id.btn).performClick()
        // Idling the main looper runs the work posted by the confirm click, so the order intent is
        // recorded before nextStartedActivity reads it.
        shadowOf(Looper.getMainLooper()).idle()
        val order = shadowOf(a).nextStartedActivity
        assertEquals(OrderActivity::class.java.name, order.component!!.className)
        // The chosen spec maps to SKU 13, passed as the String "13". The buy count is the Int 1.
        assertEquals("13", order.getStringExtra("sku_ids"))
        assertEquals(1, order.getIntExtra("userBuyNum", 0))
    }

    /** The seeded user's order screen for one of goods 11's SKU, once its address shows. */
    private fun exchangeOrder(): OrderActivity {
        // Logging in first gives the order screen's requests the seeded user's token.
        login(SEED)
        val intent = Intent(RuntimeEnvironment.getApplication(), OrderActivity::class.java)
            .putExtra("sku_ids", "11").putExtra("userBuyNum", 1)
        val a = open(OrderActivity::class.java, intent)
        // The address name marks that the order data, freight included, has loaded.
        waitFor { a.findViewById<TextView>(R.id.name).text == "小福" }
        return a
    }

    @Test
    fun placeTheExchangeOrderThatStaysUnpaid() {
        val a = exchangeOrder()
        // Freight for SKU 11 is 6 with the seed data.
        assertEquals("￥6", a.findViewById<TextView>(R.id.express_price).text)

        a.findViewById<View>(R.id.btn).performClick()
        waitFor { ShadowDialog.getLatestDialog() is PayTypeDialog }
        clickInDialog("微信支付")
        clickInDialog("确认支付")
        // The outcome is checked on the server's unpaid list (status 1, page 1), not on the
        // screen.
        val unpaid = RetrofitManager.service.getOrderList(hashMapOf<String, Any>("status" to 1, "page" to 1)).blockingFirst().data.data!!
        assertTrue(unpaid.any { o -> o.order_goods.any { it.goods_name == "原木抽纸" } })
    }

    @Test
    fun anAlipayPaymentClosesTheOrder() {
        val a = exchangeOrder()
        // The result is posted straight on RxBus with resultStatus "9000" and type EXCHANGE_GOODS.
        // The order screen is still open, since closeAll runs only after the test, so it receives
        // the event, finishes, and starts EvaluateSuccessActivity.
        RxBus.get().post(PayEvent(mapOf("resultStatus" to "9000"), PayEvent.PayEventType.EXCHANGE_GOODS))
        waitFor { a.isFinishing }
        assertEquals(EvaluateSuccessActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }
}
