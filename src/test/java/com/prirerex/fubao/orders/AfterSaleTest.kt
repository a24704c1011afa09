/*
 * Walks the after-sale screens against the seeded orders of SEED, logging in before each test.
 * Each screen is built by start from extras given as pairs, and taps that open another screen are
 * checked through the recorded intent. Form results are checked by reading the request back from
 * the server with afterSaleInfo. Validation tests tap confirm with one field missing and expect a
 * toast naming that field.
 */
package com.prirerex.fubao.orders

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.prirerex.fubao.R
import com.prirerex.fubao.SEED
import com.prirerex.fubao.TestServer
import com.prirerex.fubao.donation.pullUp
import com.prirerex.fubao.find
import com.prirerex.fubao.login
import com.prirerex.fubao.orders.OrdersTesting.api
import com.prirerex.fubao.orders.OrdersTesting.start
import com.prirerex.fubao.ui.activity.my.AfterSaleDetailsActivity
import com.prirerex.fubao.ui.activity.my.AfterSaleEditActivity
import com.prirerex.fubao.ui.activity.my.MyAfterSaleActivity
import com.prirerex.fubao.ui.activity.my.order.AfterSaleActivity
import com.prirerex.fubao.ui.activity.my.order.RefundGoodAndMoneyActivity
import com.prirerex.fubao.ui.activity.my.order.RefundOnlyActivity
import com.prirerex.fubao.ui.adapter.mine.AfterSaleAdapter
import com.prirerex.fubao.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.withCopies

/**
 * After-sale requests on the seeded orders of 13800000000: order 1 paid (refund only), order 3 received
 * (return), order 2 shipped (a request withdrawn and resubmitted), order 4 with an approved return.
 */
@RunWith(RobolectricTestRunner::class)
class AfterSaleTest {

    @Before
    fun logIn() { login(SEED) }

    /**
     * Reads back what the server stored for an order, so each form test checks the fields the
     * screen sent rather than what it displays.
     */
    private fun request(orderId: Int) = api.afterSaleInfo(hashMapOf<String, Any>("order_id" to orderId)).blockingFirst().data

    /** Picks choice [n] of the bottom list dialog that [row] opens. */
    private fun choose(screen: Activity, row: Int, n: Int) {
        // n is the id of a view inside the dialog, not a position, and the dialog is taken as the
        // latest one, so the pick must follow the row click directly.
        screen.findViewById<View>(row).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(n).performClick()
    }

    @Test
    fun theChoiceOpensRefundOnlyOrReturnForTheOrder() {
        val screen = start(AfterSaleActivity::class.java, "order_id" to 4, "money" to "67.00")
        // Refund only receives order_id and money unchanged from this screen's extras.
        screen.get().findViewById<View>(R.id.rl_jintuikuan).performClick()
        val refund = shadowOf(screen.get()).nextStartedActivity
        assertEquals(RefundOnlyActivity::class.java.name, refund.component!!.className)
        assertEquals(4, refund.getIntExtra("order_id", 0))
        assertEquals("67.00", refund.getStringExtra("money"))
        screen.get().findViewById<View>(R.id.rl_tuikuantuihuo).performClick()
        assertEquals(RefundGoodAndMoneyActivity::class.java.name, shadowOf(screen.get()).nextStartedActivity.component!!.className)
    }

    @Test
    fun aRefundOnlyIsRequested() {
        val screen = start(RefundOnlyActivity::class.java, "order_id" to 1, "money" to "199.00").get()
        assertEquals("¥199.00", screen.findViewById<TextView>(R.id.tv_money).text.toString())
        // The first reason choice is stored as the reason text checked below, and a refund only is
        // stored with types 2.
        choose(screen, R.id.rl_reason, R.id.rb_1)
        screen.findViewById<EditText>(R.id.et_des).setText("与描述不符")
        screen.findViewById<View>(R.id.confirm).performClick()
        // Submission completes asynchronously, so the toast and the stored request are read only
        // once the screen is finishing.
        waitFor { screen.isFinishing }
        assertEquals("申请已提交", ShadowToast.getTextOfLatestToast())
        val request = request(1)
        assertEquals(2, request.types)
        assertEquals("收到商品不符", request.reason)
        assertEquals("与描述不符", request.reason_desc)
    }

    @Test
    fun aRefundWithoutReasonIsRefused() {
        // Without a reason chosen, the tap only shows a toast and leaves the screen open.
        val screen = start(RefundOnlyActivity::class.java, "order_id" to 1).get()
        screen.findViewById<View>(R.id.confirm).performClick()
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)
    }

    @Test
    fun aReturnIsRequestedWithTheGoodsState() {
        val screen = start(RefundGoodAndMoneyActivity::class.java, "order_id" to 3, "money" to "199.00").get()
        // The second goods-state choice shows 未收到货 and is stored as is_cargo 1, and the return
        // itself is stored with types 1.
        choose(screen, R.id.rl_status, R.id.rb_2)
        assertEquals("未收到货", screen.findViewById<TextView>(R.id.tv_status).text.toString())
        choose(screen, R.id.rl_reason, R.id.rb_2)
        screen.findViewById<View>(R.id.confirm).performClick()
        waitFor { screen.isFinishing }
        val request = request(3)
        assertEquals(1, request.types)
        assertEquals(1, request.is_cargo)
        assertEquals("发票问题", request.reason)
    }

    @Test
    fun aReturnWithoutReasonIsRefused() {
        val screen = start(RefundGoodAndMoneyActivity::class.java, "order_id" to 3).get()
        // Here only the goods state is chosen, and in the next test only the reason, so each toast
        // names the one field left empty.
        choose(screen, R.id.rl_status, R.id.rb_1)
        screen.findViewById<View>(R.id.confirm).performClick()
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aReturnWithoutGoodsStateIsRefused() {
        val screen = start(RefundGoodAndMoneyActivity::class.java, "order_id" to 3).get()
        choose(screen, R.id.rl_reason, R.id.rb_1)
        screen.findViewById<View>(R.id.confirm).performClick()
        assertEquals("请选择货物状态", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theListOpensARequestAndItsShipping() {
        val screen = start(MyAfterSaleActivity::class.java).get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler)
        waitFor { list.adapter!!.itemCount > 0 }
        val adapter = list.adapter as AfterSaleAdapter
        // The row for order 4 is found by its data, so the list's order does not matter. Scrolling
        // then binds its view holder, which is awaited before the row's views are read.
        val position = (0 until adapter.itemCount).first { adapter.getItem(it)!!.order_id == 4 }
        list.scrollToPosition(position)
        waitFor { list.findViewHolderForAdapterPosition(position) != null }
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        assertEquals("乐享生活馆", row.findViewById<TextView>(R.id.donor).text.toString())
        // The row's layout opens the shipping edit screen with id 4, while a tap on a good in the
        // row's nested list opens the request's details.
        row.findViewById<View>(R.id.layout).performClick()
        val shipping = shadowOf(screen).nextStartedActivity
        assertEquals(AfterSaleEditActivity::class.java.name, shipping.component!!.className)
        assertEquals(4, shipping.getIntExtra("id", 0))
        val goods = row.findViewById<RecyclerView>(R.id.recycler).getChildAt(0)
        assertEquals("纯棉T恤", goods.findViewById<TextView>(R.id.name).text.toString())
        goods.performClick()
        assertEquals(AfterSaleDetailsActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun pullingUpTheListAppendsTheNextRequests() = TestServer.use().withCopies("after_sale", 1, 10) {
        val screen = start(MyAfterSaleActivity::class.java).get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler)
        // The first load must hold exactly 10 rows, and a pull-up must add more. Distinct ids show
        // that the appended page does not repeat the first.
        waitFor { list.adapter!!.itemCount == 10 }
        pullUp(screen.findViewById(R.id.refreshLayout))
        waitFor { list.adapter!!.itemCount > 10 }
        val adapter = list.adapter as AfterSaleAdapter
        val ids = (0 until adapter.itemCount).map { adapter.getItem(it)!!.id }
        assertEquals(ids.distinct(), ids)
    }

    /** Opens the request of order 2, taps its button and confirms; the screen closes. */
    private fun tapAndConfirm(label: String) {
        // The button's label is awaited because it changes with the loaded request's status. The
        // !! on find fails the test if the goods list lacks 纯棉T恤.
        val screen = start(AfterSaleDetailsActivity::class.java, "id" to 2).get()
        val button = screen.findViewById<TextView>(R.id.btn1)
        waitFor { button.text.toString() == label }
        find(screen.findViewById(R.id.recycler), "纯棉T恤")!!
        button.performClick()
        // The confirm button is located by its text inside the latest dialog's window.
        find(ShadowDialog.getLatestDialog().window!!.decorView, "确定")!!.performClick()
        waitFor { screen.isFinishing }
    }

    @Test
    fun aRequestIsWithdrawnAndResubmitted() {
        // A request is first filed on order 2 through the api, so there is one to withdraw.
        // Withdrawing leaves status 4, and resubmitting returns it to status 1.
        api.orderRefund(hashMapOf<String, Any>("order_id" to 2, "types" to 1, "reason" to "尺码不合适", "is_cargo" to 1)).blockingFirst()
        tapAndConfirm("撤销申请")
        assertEquals(4, request(2).status)
        tapAndConfirm("重新提交")
        assertEquals(1, request(2).status)
    }

    @Test
    fun returnShippingIsSubmitted() {
        val screen = start(AfterSaleEditActivity::class.java, "id" to 4).get()
        // The return-goods section becomes visible once the approved request has loaded, along
        // with the receiver the server returned.
        waitFor { screen.findViewById<View>(R.id.ll_refund_goods).visibility == View.VISIBLE }
        assertEquals("乐享售后", screen.findViewById<TextView>(R.id.receiver).text.toString())
        screen.findViewById<EditText>(R.id.logistics_company).setText("顺丰速运")
        screen.findViewById<EditText>(R.id.logistics_num).setText("SF0000000001")
        screen.findViewById<View>(R.id.confirm).performClick()
        waitFor { screen.isFinishing }
        assertEquals("SF0000000001", request(4).logistic_num)
    }

    @Test
    fun shippingWithoutCompanyIsRefused() {
        val screen = start(AfterSaleEditActivity::class.java, "id" to 4).get()
        // The company field is cleared without waiting for the load, and the tap alone must
        // produce the company toast.
        screen.findViewById<EditText>(R.id.logistics_company).setText("")
        screen.findViewById<View>(R.id.confirm).performClick()
        assertEquals("请输入快递公司名称", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun shippingWithoutNumberIsRefused() {
        val screen = start(AfterSaleEditActivity::class.java, "id" to 4).get()
        // This time the load is awaited, so the company is filled after the details arrive and
        // only the empty number is left to refuse.
        waitFor { screen.findViewById<View>(R.id.ll_refund_goods).visibility == View.VISIBLE }
        screen.findViewById<EditText>(R.id.logistics_company).setText("顺丰速运")
        screen.findViewById<EditText>(R.id.logistics_num).setText("")
        screen.findViewById<View>(R.id.confirm).performClick()
        assertEquals("请输入快递单号", ShadowToast.getTextOfLatestToast())
    }
}
