/*
 * Robolectric tests that build a screen or dialog, act on it through its view ids, and check what
 * follows: a toast, the started activity, or listener state. Three tests call TestServer.use()
 * before building their screen; the bulk trade, refund and dialog tests do not. The order-type
 * test registers this test object with RxBus itself and unregisters it before asserting.
 */
package com.prirerex.fubao

import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.prirerex.fubao.ScreenSteps.page
import com.prirerex.fubao.bean.GoodsInfoEntity
import com.prirerex.fubao.event.OrderTypeEvent
import com.prirerex.fubao.ui.activity.ServiceActivity
import com.prirerex.fubao.ui.activity.home.BaseDetailsActivity
import com.prirerex.fubao.ui.activity.home.BulkTradeActivity
import com.prirerex.fubao.ui.activity.home.InfoServiceActivity
import com.prirerex.fubao.ui.activity.home.SysActActivity
import com.prirerex.fubao.ui.activity.my.order.RefundActivity
import com.prirerex.fubao.ui.dialog.CountryDialog
import com.prirerex.fubao.ui.dialog.MoreDialog
import com.prirerex.fubao.ui.dialog.OrderTypeDialog
import com.prirerex.fubao.ui.fragment.home.ProductListSlideFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The sample base page, the info service, bulk trade and activity centre lists, the goods filter, the refund screen, and the order-type, more and country dialogs. */
@RunWith(RobolectricTestRunner::class)
class OtherScreensTest {

    @Test
    fun sampleBaseShowsItsPageAndNavigationSaysNoMapApp() {
        TestServer.use()
        // The basic_id extra is passed as a string. The page text and the content view are then
        // checked against that base's expected texts.
        val base = Robolectric.buildActivity(BaseDetailsActivity::class.java, Intent().putExtra("basic_id", "1")).setup().get()
        assertTrue(page(base).contains("百年茶园"))
        assertEquals("静冈茶园基地", base.view<TextView>(R.id.content).text.toString())
        base.view<View>(R.id.address_bt).performClick()
        // Clicks the view tagged 1 in the latest dialog. The test then expects the toast its name
        // describes as no map app.
        ShadowDialog.getLatestDialog().window!!.decorView.findViewWithTag<View>(1).performClick()
        assertEquals("百度地图未安装", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun infoServiceListsAdvisoriesAndOpensCustomerService() {
        TestServer.use()
        val list = Robolectric.buildActivity(InfoServiceActivity::class.java).setup().get()
        // Finds the row holding the given text; a click on label_1 in that row must start
        // ServiceActivity.
        row(list.view(R.id.recycler), "外贸结算咨询").findViewById<View>(R.id.label_1).performClick()
        assertEquals(ServiceActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
    }

    @Test
    fun bulkTradeAndActivityCentreShowTheirRows() {
        val bulk = Robolectric.buildActivity(BulkTradeActivity::class.java).setup().get()
        // Bulk trade must show two rows. The activity centre must show four, after a row with the
        // text 2 is looked up.
        assertEquals(2, bulk.view<RecyclerView>(R.id.recycler).adapter!!.itemCount)
        val acts = Robolectric.buildActivity(SysActActivity::class.java).setup().get()
        row(acts.view(R.id.recycler), "2")
        assertEquals(4, acts.view<RecyclerView>(R.id.recycler).adapter!!.itemCount)
    }

    @Test
    fun goodsFilterWantsBothPricesOrNone() {
        TestServer.use()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment at once, so its views can be found through the host
        // right after.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, ProductListSlideFragment()).commitNow()
        host.findViewById<EditText>(R.id.price_min).setText("10")
        // Only the minimum price is filled, so sure must refuse with the incomplete-range toast.
        host.findViewById<View>(R.id.filter_sure).performClick()
        assertEquals("请完善价格区间", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun refundScreenOpens() {
        val refund = Robolectric.buildActivity(RefundActivity::class.java).setup().get()
        refund.view<View>(R.id.confirm).performClick()
        // Confirm with nothing filled in must leave the screen open.
        assertEquals(false, refund.isFinishing)
    }

    /**
     * Set by onType from the posted event; -1 means no event has arrived.
     */
    private var picked = -1

    /**
     * RxBus calls this for OrderTypeEvent while the test object is registered.
     */
    @Subscribe
    fun onType(event: OrderTypeEvent) { picked = event.order_type }

    @Test
    fun orderTypeMoreAndCountryDialogs() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        RxBus.get().register(this)
        OrderTypeDialog(activity).apply { show(); findViewById<View>(R.id.btn2).performClick() }
        // Drains the main looper's queue before unregistering, so anything the click posted there
        // has already run.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        RxBus.get().unregister(this)
        // btn2 must yield order type 1.
        assertEquals(1, picked)

        var deleted = false
        // With false, xiajia must be gone, and shanchu must call the delete callback.
        val more = MoreDialog(activity, false)
        more.setOnClickDelete(object : MoreDialog.OnClickDelete { override fun click() { deleted = true } })
        more.show()
        assertEquals(View.GONE, more.findViewById<View>(R.id.xiajia).visibility)
        more.findViewById<View>(R.id.shanchu).performClick()
        assertTrue(deleted)

        val japan = GoodsInfoEntity.ExportCountryNameBean().apply { name = "日本" }
        // Uses a one-country list: its row must be found, and close must dismiss the dialog.
        val countries = CountryDialog(listOf(japan), activity).apply { show() }
        row(countries.findViewById(R.id.recycler), "日本")
        countries.findViewById<View>(R.id.close).performClick()
        assertEquals(false, countries.isShowing)
    }
}
