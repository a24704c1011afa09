/*
 * Exercises the order list, the order details and the evaluation screens under Robolectric against
 * the test server, mostly on the seeded orders described below. Rows in the all-orders tab are
 * found by their paid-price text through OrdersTesting.row. Buttons in a row or on the details
 * screen open a dialog that tapRow or the test answers by button text. waitFor then polls until
 * the row status, a toast, the screen finishing or the server data shows the result. Logging in
 * happens in the helpers or the tests themselves, not in a @Before, so each helper can be called
 * first.
 */
package com.prirerex.fubao.orders

import android.os.Looper
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonObject
import com.hwangjr.rxbus.RxBus
import com.prirerex.fubao.event.OrderTypeEvent
import com.prirerex.fubao.R
import com.prirerex.fubao.SEED
import com.prirerex.fubao.TestServer
import com.prirerex.fubao.find
import com.prirerex.fubao.login
import com.prirerex.fubao.repliesLanded
import com.prirerex.fubao.orders.OrdersTesting.api
import com.prirerex.fubao.orders.OrdersTesting.row
import com.prirerex.fubao.orders.OrdersTesting.start
import com.prirerex.fubao.ui.activity.my.H5UrlActivity
import com.prirerex.fubao.ui.activity.my.MyCommentListActivity
import com.prirerex.fubao.ui.activity.my.order.AfterSaleActivity
import com.prirerex.fubao.ui.activity.my.order.EvaluateSuccessActivity
import com.prirerex.fubao.ui.activity.my.order.MyOrderActivity
import com.prirerex.fubao.ui.activity.my.order.MyOrderDetailsActivity
import com.prirerex.fubao.ui.activity.my.order.MyOrderToEvaluateActivity
import com.prirerex.fubao.ui.activity.my.order.RefundOnlyActivity
import com.prirerex.fubao.waitFor
import com.prirerex.fubao.widget.StarBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.withCopies

/**
 * The order list, details and evaluations on the seeded orders of 13800000000: order 1 paid, order 2 shipped (¥126.00), order 3
 * received, order 4 shipped with an after-sale request; new unpaid orders are placed through the server.
 */
@RunWith(RobolectricTestRunner::class)
class OrderTest {

    /** The list of the "all orders" tab of my orders. */
    private fun allOrders(): RecyclerView {
        // position 0 is passed for the all-orders tab, and the recycler is read from the first
        // fragment the activity's manager holds.
        login(SEED)
        val screen = start(MyOrderActivity::class.java, "position" to 0).get()
        return screen.supportFragmentManager.fragments[0].view!!.findViewById(R.id.recycler)
    }

    private fun status(row: View) = row.findViewById<TextView>(R.id.order_status).text.toString()

    /** Taps [button] of the order row showing [price] and answers [answer] in the dialog it opens. */
    private fun tapRow(list: RecyclerView, price: String, button: Int, answer: String) {
        // The answer is looked up in the most recent dialog, so it must be clicked right after the
        // tap that opened it.
        row(list, price).findViewById<View>(button).performClick()
        find(ShadowDialog.getLatestDialog().window!!.decorView, answer)!!.performClick()
    }

    /**
     * Logs in itself so it can run before allOrders. Returns the first order of the status-1 list,
     * relying on the new unpaid order being listed first.
     */
    private fun placeUnpaidOrder(skuId: Int): Int {
        login(SEED)
        api.addOrder(hashMapOf<String, Any>("sku_ids" to skuId, "buys_type" to 1, "userBuyNum" to 1)).blockingFirst()
        return api.getOrderList(hashMapOf<String, Any>("status" to 1, "page" to 1)).blockingFirst().data.data!![0].id
    }

    @Test
    fun confirmingReceiptInTheListShowsTheOrderReceived() {
        val list = allOrders()
        // The seeded shipped order is identified only by its paid amount; before btn1 is tapped it
        // must show the awaiting-receipt label.
        assertEquals("待收货", status(row(list, "实付款:￥126.00")))
        tapRow(list, "实付款:￥126.00", R.id.btn1, "是")
        // The row is looked up again on every poll instead of keeping the View, because the list
        // rebinds its rows when it reloads.
        waitFor { status(row(list, "实付款:￥126.00")) == "交易成功" }
    }

    @Test
    fun cancellingInTheListShowsTheOrderCancelled() {
        placeUnpaidOrder(2)
        val list = allOrders()
        assertEquals("待付款", status(row(list, "实付款:￥259.00")))
        tapRow(list, "实付款:￥259.00", R.id.btn2, "是")
        waitFor { status(row(list, "实付款:￥259.00")) == "已取消" }
    }

    @Test
    fun searchingKeepsTheMatchingOrders() {
        val list = allOrders()
        // Waiting for the T-shirt row first proves the unfiltered list has loaded, so its later
        // absence comes from the search and not from an empty start.
        row(list, "纯棉T恤")
        val search = (list.context as MyOrderActivity).findViewById<EditText>(R.id.search_title)
        search.setText("耳机")
        // The search is fired through the IME search action on the text field, the way the
        // keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor { find(list, "纯棉T恤") == null }
        assertNotNull(find(list, "蓝牙耳机"))
    }

    @Test
    fun theDonationOrdersTypeLeavesNoneOfTheGoodsOrders() {
        val list = allOrders()
        row(list, "纯棉T恤")
        repliesLanded() // the tabs' opening replies land before the filtered one
        // Type 2 is posted over RxBus as the donation type named by the test; the tab is then
        // expected to show its empty-state view.
        RxBus.get().post(OrderTypeEvent(2))
        // The empty-state text is searched in the tab's whole root view, since it is not inside
        // the recycler.
        val tab = (list.context as MyOrderActivity).supportFragmentManager.fragments[0].view!!
        waitFor { find(tab, "暂无数据")?.visibility == View.VISIBLE }
    }

    /** Order details once loaded. */
    private fun details(orderId: Int): MyOrderDetailsActivity {
        // store_name turning non-empty is the sign that the details request has landed and the
        // buttons reflect the order.
        val screen = start(MyOrderDetailsActivity::class.java, "order_id" to orderId).get()
        waitFor { screen.findViewById<TextView>(R.id.store_name).text.isNotEmpty() }
        return screen
    }

    @Test
    fun aShippedOrderOpensLogisticsAndAfterSale() {
        login(SEED)
        val screen = details(4)
        // For shipped order 4, btn2 opens logistics in H5UrlActivity with type 6 and the tracking
        // number. after_sale opens AfterSaleActivity with the money extra as a string.
        assertEquals("快递单号：SF1234567892", screen.findViewById<TextView>(R.id.express_num).text.toString())
        screen.findViewById<View>(R.id.btn2).performClick()
        val logistics = shadowOf(screen).nextStartedActivity
        assertEquals(H5UrlActivity::class.java.name, logistics.component!!.className)
        assertEquals(6, logistics.getIntExtra("type", 0))
        assertEquals("SF1234567892", logistics.getStringExtra("num"))
        screen.findViewById<View>(R.id.after_sale).performClick()
        val afterSale = shadowOf(screen).nextStartedActivity
        assertEquals(AfterSaleActivity::class.java.name, afterSale.component!!.className)
        assertEquals("67.00", afterSale.getStringExtra("money"))
    }

    @Test
    fun aPaidOrderOffersARefund() {
        login(SEED)
        val screen = details(1)
        // For paid order 1 the after_sale button reads as refund and starts RefundOnlyActivity
        // with the order id.
        assertEquals("退款", screen.findViewById<TextView>(R.id.after_sale).text.toString())
        screen.findViewById<View>(R.id.after_sale).performClick()
        val refund = shadowOf(screen).nextStartedActivity
        assertEquals(RefundOnlyActivity::class.java.name, refund.component!!.className)
        assertEquals(1, refund.getIntExtra("order_id", 0))
    }

    @Test
    fun anUnpaidOrderIsCancelledFromItsDetails() {
        val id = placeUnpaidOrder(3)
        val screen = details(id)
        screen.findViewById<View>(R.id.btn2).performClick()
        find(ShadowDialog.getLatestDialog().window!!.decorView, "是")!!.performClick()
        waitFor { screen.isFinishing }
        // Cancelling is checked on the server: the order's status string is expected to read "7".
        assertEquals("7", api.getOrderInfo(hashMapOf<String, Any>("order_id" to id)).blockingFirst().data.status)
    }

    /** The evaluation screen of order [orderId] ([count] goods) with the stars and the text given to each goods. */
    private fun evaluate(stars: Boolean, text: String, orderId: Int = 3, count: Int = 1): MyOrderToEvaluateActivity {
        login(SEED)
        val screen = start(MyOrderToEvaluateActivity::class.java, "order_id" to orderId).get()
        val goods = screen.findViewById<android.view.ViewGroup>(R.id.recycler)
        // Waits until exactly count goods rows are laid out. The rows are read as direct children,
        // so every goods row must be on screen.
        waitFor { goods.childCount == count }
        for (item in (0 until count).map { goods.getChildAt(it) }) {
            if (stars) {
                val bar = item.findViewById<StarBar>(R.id.goods_star_bar)
                // A single ACTION_DOWN at x = width − 1, y = 1 touches the far end of the star
                // bar. When stars is false no touch is sent, so no rating is set.
                val now = SystemClock.uptimeMillis()
                bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.width - 1f, 1f, 0))
            }
            item.findViewById<EditText>(R.id.context).setText(text)
        }
        // Confirm is tapped without waiting, so callers either read the refusal toast at once or
        // wait for the screen to finish.
        screen.findViewById<View>(R.id.confirm).performClick()
        return screen
    }

    @Test
    fun anOrderIsEvaluated() {
        val screen = evaluate(true, "音质很好")
        waitFor { screen.isFinishing }
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast())
        // A successful evaluation finishes the screen and starts EvaluateSuccessActivity with type
        // 1. The server then marks the first goods of order 3 with evaluate 1.
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(EvaluateSuccessActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra("type", 0))
        assertEquals(1, api.getOrderInfo(hashMapOf<String, Any>("order_id" to 3)).blockingFirst().data.order_goods[0].evaluate)
    }

    /** Makes a copy of order 3 (received) unevaluated, with the T-shirt as a second goods. */
    private fun secondGoods(order: JsonObject) {
        val goods = order.getAsJsonArray("order_goods")
        // The second goods is a deep copy of the first with new ids, SKU and name, so every other
        // field matches the seeded goods.
        goods.add(goods[0].deepCopy().asJsonObject.apply {
            addProperty("id", 2); addProperty("goods_id", 2); addProperty("sku_id", 6); addProperty("goods_name", "纯棉T恤")
        })
        // Applies to both goods, since the copy inherited the original's evaluate value.
        goods.forEach { it.asJsonObject.addProperty("evaluate", 0) }
    }

    @Test
    fun anOrderOfTwoGoodsOpensOneSuccessScreen() = TestServer.use().withCopies("order", 3, 1, ::secondGoods) {
        login(SEED)
        // The copied order is taken as the first order of status 5, and evaluate then fills both
        // of its goods rows.
        val id = api.getOrderList(hashMapOf<String, Any>("status" to 5, "page" to 1)).blockingFirst().data.data!![0].id
        val screen = evaluate(true, "很满意", id, 2)
        waitFor { screen.isFinishing }
        // Polls the server until both goods are evaluated, so every request the screen made has
        // finished.
        waitFor { api.getOrderInfo(hashMapOf<String, Any>("order_id" to id)).blockingFirst().data.order_goods.all { it.evaluate == 1 } }
        // The main looper is idled ten times with short sleeps so late callbacks can post another
        // start. nextStartedActivity consumes each start, so one success screen and then null
        // prove only one was opened.
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals(EvaluateSuccessActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun anEvaluationWithoutTextIsRefused() {
        evaluate(true, "")
        // The refusal names the goods by its 1-based position, here the first and only one.
        assertEquals("请对第1件商品进行评价", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anEvaluationWithoutStarsIsRefused() {
        evaluate(false, "音质很好")
        assertEquals("请对第1件商品进行评分", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun myReviewsAreListed() {
        // Logs in another seeded account whose reviews include this text; the review row must also
        // show the SKU spec.
        login("13700000000")
        val screen = start(MyCommentListActivity::class.java).get()
        val review = row(screen.findViewById(R.id.recycler), "音质不错，续航很长。")
        assertNotNull(find(review, "黑色 标准版"))
    }
}
