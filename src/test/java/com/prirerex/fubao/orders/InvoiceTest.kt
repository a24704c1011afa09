/*
 * Drives the invoice-header screens and an order's invoice screen under Robolectric against the
 * test server, with every test acting as the seeded user. Most tests create their data through the
 * API first: addHead posts a header and reads its id back from page 1 of heads. They then open a
 * screen with OrdersTesting.start, act on its views, and poll with waitFor until a toast, the list
 * or the screen's finishing shows the outcome. Many finish by reading the server state back
 * through the same API, so a change shown only in the UI does not pass.
 */
package com.prirerex.fubao.orders

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.prirerex.fubao.Constants
import com.prirerex.fubao.R
import com.prirerex.fubao.SEED
import com.prirerex.fubao.TestServer
import com.prirerex.fubao.donation.pullUp
import com.prirerex.fubao.find
import com.prirerex.fubao.login
import com.prirerex.fubao.orders.OrdersTesting.api
import com.prirerex.fubao.orders.OrdersTesting.row
import com.prirerex.fubao.orders.OrdersTesting.start
import com.prirerex.fubao.ui.activity.my.MyInvoiceActivity
import com.prirerex.fubao.ui.activity.my.MyInvoiceHeadActivity
import com.prirerex.fubao.ui.activity.my.MyInvoiceInfoActivity
import com.prirerex.fubao.ui.adapter.mine.MyInvoiceAdapter
import com.prirerex.fubao.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.withCopies

/** Invoice headers (list, pick, delete, add, edit) and an order's invoice (view, revoke). */
@RunWith(RobolectricTestRunner::class)
class InvoiceTest {

    /**
     * Runs before every test, so each API call and screen below works on the seeded user's headers
     * and orders.
     */
    @Before
    fun logIn() { login(SEED) }

    /**
     * Reads page 1 only; every check that uses it relies on the header in question being on that
     * page. blockingFirst makes the call synchronous on the test thread.
     */
    private fun heads() = api.userInvoiceLIst(hashMapOf<String, Any>("page" to 1)).blockingFirst().data.data

    /**
     * Returns the new header's server id by matching on title, so each test uses a title of its
     * own. first throws if no header on page 1 has that title.
     */
    private fun addHead(title: String): Int {
        api.userInvoiceAdd(hashMapOf<String, Any>("type" to 1, "invoice_title" to title, "email" to "fp@fubao.cn")).blockingFirst()
        return heads().first { it.invoice_title == title }.id
    }

    @Test
    fun pickingAHeaderHandsItBack() {
        val id = addHead("选用抬头")
        // With the chooseHead extra the list works as a picker: tapping a row is expected to
        // finish with RESULT_CODE_2 and the header's id and title as extras.
        val screen = start(MyInvoiceActivity::class.java, "chooseHead" to 1).get()
        row(screen.findViewById(R.id.recycler), "选用抬头").performClick()
        assertEquals(Constants.RESULT_CODE_2, shadowOf(screen).resultCode)
        assertEquals(id, shadowOf(screen).resultIntent.getIntExtra("id", 0))
        assertEquals("选用抬头", shadowOf(screen).resultIntent.getStringExtra("title"))
    }

    @Test
    fun deletingAHeaderTakesItOffTheList() {
        addHead("待删抬头")
        val list = start(MyInvoiceActivity::class.java).get().findViewById<RecyclerView>(R.id.recycler)
        row(list, "待删抬头").findViewById<View>(R.id.tv_delete).performClick()
        // The confirmation is taken as the most recent dialog and its button found by text; find
        // returning null turns into a failure through !!.
        find(ShadowDialog.getLatestDialog().window!!.decorView, "确认")!!.performClick()
        // The toast and the row leaving the list are awaited separately, and the last check asks
        // the server rather than the list.
        waitFor { ShadowToast.getTextOfLatestToast() == "删除成功" }
        waitFor { find(list, "待删抬头") == null }
        assertTrue(heads().none { it.invoice_title == "待删抬头" })
    }

    /**
     * Runs inside TestServer.withCopies with these arguments, so the list has enough rows to page.
     */
    @Test
    fun deletingAfterTheSecondPageListsEachHeaderOnce() = TestServer.use().withCopies("invoice_head", 1, 10) {
        addHead("翻页后删的抬头")
        val screen = start(MyInvoiceActivity::class.java).get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler)
        // Waits for a first page of 10 rows before pulling up, then for any count above 10 as
        // proof that a further page was appended.
        waitFor { list.adapter!!.itemCount == 10 }
        pullUp(screen.findViewById(R.id.refreshLayout))
        waitFor { list.adapter!!.itemCount > 10 }
        row(list, "翻页后删的抬头").findViewById<View>(R.id.tv_delete).performClick()
        find(ShadowDialog.getLatestDialog().window!!.decorView, "确认")!!.performClick()
        val adapter = list.adapter as MyInvoiceAdapter
        // Passes only when the adapter holds one page again: 10 items, 10 distinct ids and none
        // with the deleted title. If page 1 were appended onto the old rows, the ids would repeat
        // and the distinct count would fail.
        waitFor("the list of page 1 without the header") {
            val shown = (0 until adapter.itemCount).map { adapter.getItem(it)!! }
            shown.size == 10 && shown.distinctBy { it.id }.size == 10 && shown.none { it.invoice_title == "翻页后删的抬头" }
        }
    }

    @Test
    fun aCompanyHeaderIsAdded() {
        val screen = start(MyInvoiceHeadActivity::class.java).get()
        // Checking rb_1 selects the company form; the server is then expected to store the header
        // as type 2 with its tax number and bank account.
        screen.findViewById<RadioButton>(R.id.rb_1).isChecked = true
        screen.findViewById<EditText>(R.id.name).setText("福宝科技有限公司")
        screen.findViewById<EditText>(R.id.inv_num).setText("91330100MA2B000000")
        screen.findViewById<EditText>(R.id.account).setText("6222020200112233445")
        screen.findViewById<EditText>(R.id.email).setText("fp@fubao.cn")
        screen.findViewById<View>(R.id.btn).performClick()
        // Success is detected by the screen finishing, and only after that is the toast read.
        waitFor { screen.isFinishing }
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast())
        val head = heads().first { it.invoice_title == "福宝科技有限公司" }
        assertEquals(2, head.type)
        assertEquals("91330100MA2B000000", head.invoice_txa)
        assertEquals("6222020200112233445", head.bank_no)
    }

    @Test
    fun aHeaderIsLoadedAndEdited() {
        val id = addHead("旧抬头")
        // ids is passed as a string (start turns non-Int extras into text), which opens the form
        // in edit mode. The test waits for the stored title to load and checks the edit-mode
        // button label.
        val screen = start(MyInvoiceHeadActivity::class.java, "ids" to id.toString()).get()
        val name = screen.findViewById<EditText>(R.id.name)
        waitFor { name.text.toString() == "旧抬头" }
        assertEquals("确认修改", screen.findViewById<TextView>(R.id.btn).text.toString())
        name.setText("新抬头")
        screen.findViewById<View>(R.id.btn).performClick()
        waitFor { screen.isFinishing }
        assertEquals("新抬头", heads().first { it.id == id }.invoice_title)
    }

    @Test
    fun theListShowsAHeaderEditedFromIt() {
        addHead("改前抬头")
        val list = start(MyInvoiceActivity::class.java)
        val recycler = list.get().findViewById<RecyclerView>(R.id.recycler)
        row(recycler, "改前抬头").performClick()
        // Robolectric does not launch started activities, so the edit screen is built by hand from
        // the Intent the row tap started.
        val edit = Robolectric.buildActivity(MyInvoiceHeadActivity::class.java, shadowOf(list.get()).nextStartedActivity).setup().get()
        // Pausing and stopping the list, then restarting and resuming it after the edit, mimics
        // leaving and coming back. The new title must then show although no result is delivered to
        // the list.
        list.pause().stop()
        val name = edit.findViewById<EditText>(R.id.name)
        waitFor { name.text.toString() == "改前抬头" }
        name.setText("改后抬头")
        edit.findViewById<View>(R.id.btn).performClick()
        waitFor { edit.isFinishing }
        list.restart().resume()
        waitFor { find(recycler, "改后抬头") != null }
    }

    /** Fills the header form with [title] and [email] (company type when [taxNo] is given) and submits it. */
    private fun submitHead(title: String, email: String, taxNo: String? = null): MyInvoiceHeadActivity {
        val screen = start(MyInvoiceHeadActivity::class.java).get()
        // A null taxNo keeps the default radio choice. An empty string still selects the company
        // type, so the missing-number check can be reached.
        if (taxNo != null) screen.findViewById<RadioButton>(R.id.rb_1).isChecked = true
        screen.findViewById<EditText>(R.id.name).setText(title)
        screen.findViewById<EditText>(R.id.inv_num).setText(taxNo ?: "")
        screen.findViewById<EditText>(R.id.email).setText(email)
        screen.findViewById<View>(R.id.btn).performClick()
        return screen
    }

    @Test
    fun aBlankTitleIsRefused() {
        // Validation is expected to refuse at once, so the screen is not finishing and the toast
        // is already there without waiting. A title of a single space must be refused like an
        // empty one.
        assertFalse(submitHead(" ", "fp@fubao.cn").isFinishing)
        assertEquals("请输入发票抬头", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aCompanyWithoutTaxNumberIsRefused() {
        submitHead("某公司", "fp@fubao.cn", taxNo = "")
        assertEquals("请输入纳税人识别号", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aBlankEmailIsRefused() {
        submitHead("小福", "")
        assertEquals("请输入邮箱", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anOrderInvoiceIsShownAndRevoked() {
        val head = addHead("订单发票抬头")
        // The order is placed with the new header's id as user_invoice_id. Its id is then taken as
        // the first order of status 1, page 1, which relies on the newest order being listed
        // first.
        api.addOrder(hashMapOf<String, Any>("sku_ids" to "1", "buys_type" to 1, "userBuyNum" to 1, "user_invoice_id" to head)).blockingFirst()
        val orderId = api.getOrderList(hashMapOf<String, Any>("status" to 1, "page" to 1)).blockingFirst().data.data!![0].id
        val screen = start(MyInvoiceInfoActivity::class.java, "order_id" to orderId).get()
        val status = screen.findViewById<TextView>(R.id.tv_status)
        // The status label is awaited before and after tapping btn. After the revoke, the button
        // is expected to be hidden (GONE).
        waitFor { status.text.toString() == "申请中" }
        assertEquals("订单发票抬头", screen.findViewById<TextView>(R.id.head).text.toString())
        screen.findViewById<View>(R.id.btn).performClick()
        waitFor { status.text.toString() == "已撤销" }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.btn).visibility)
    }
}
