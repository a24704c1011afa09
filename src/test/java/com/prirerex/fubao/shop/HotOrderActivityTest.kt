/*
 * Tests the hot-goods order screen on a logged-in account. The order helper turns name/value pairs
 * into launch extras, starts HotOrderActivity through Screens, and waits until the total price is
 * filled, which marks the preview answer. Addresses and cart lines are set up with blocking calls
 * on RetrofitManager's service. After the screen acts, the placed order and the cart are read back
 * the same way. The tests cover a cart order placed but not paid, a refusal without an address,
 * and a sold-out sku whose refusal repeats on submit.
 */
package com.prirerex.fubao.shop

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.prirerex.fubao.R
import com.prirerex.fubao.login
import com.prirerex.fubao.net.RetrofitManager
import com.prirerex.fubao.ui.activity.order.HotOrderActivity
import com.prirerex.fubao.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Placing a hot-goods order and paying for it. */
@RunWith(RobolectricTestRunner::class)
class HotOrderActivityTest {

    @get:Rule
    val screens = Screens()

    private fun order(vararg extras: Pair<String, Any>): HotOrderActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), HotOrderActivity::class.java)
        // Int values become int extras and every other value its string. For example, "sku_ids" to
        // "6" is read as a String and "buys_type" to 2 as an Int.
        for ((k, v) in extras) if (v is Int) intent.putExtra(k, v) else intent.putExtra(k, v.toString())
        val activity = screens.start(HotOrderActivity::class.java, intent)
        // A non-empty all_price is the only sign that the preview request answered, so tests may
        // read the page right after.
        waitFor("preview") { activity.findViewById<TextView>(R.id.all_price).text.isNotEmpty() }
        return activity
    }

    @Test
    fun anOrderFromTheCartIsPlacedAndLeftUnpaidWhenPaymentCannotHappen() {
        login()
        RetrofitManager.service.addAddress(hashMapOf<String, Any>("name" to "赵六", "phone" to "13811112222", "province" to "浙江省",
                "city" to "杭州市", "area" to "西湖区", "address" to "文二路 2 号", "is_default" to 1)).blockingFirst()
        // Two of sku 6 of goods 2 go into the cart. The screen then orders them with buys_type 2
        // and sku_ids "6".
        RetrofitManager.service.addGoods(hashMapOf<String, Any>("goods_id" to 2, "sku_id" to 6, "buys_num" to 2)).blockingFirst()

        val activity = order("sku_ids" to "6", "buys_type" to 2)
        // The total is 2 × 59.00 = 118.00 plus 8 freight, giving 126.00.
        assertEquals("126.00", activity.findViewById<TextView>(R.id.all_price).text.toString()) // 2 × 59.00 + 8 freight
        assertEquals("￥8", activity.findViewById<TextView>(R.id.express_price).text.toString())
        assertEquals("×4", activity.findViewById<TextView>(R.id.fudai_number).text.toString())
        // The address added with is_default 1 is filled in without choosing one.
        assertEquals("赵六", activity.findViewById<TextView>(R.id.name).text.toString())
        activity.findViewById<EditText>(R.id.et_remake).setText("请尽快发货")

        activity.findViewById<View>(R.id.btn).performClick()
        waitFor("pay type sheet") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.rb_pay_alipay) != null }
        // This btn belongs to the pay-type sheet, not the page; pressing it keeps the default
        // Alipay choice.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn).performClick() // Alipay, the default
        // The "支付失败" toast shows that payment was asked for. The order must already exist on the
        // server at that point.
        waitFor("payment asked") { ShadowToast.getTextOfLatestToast() == "支付失败" }

        // Status "1" lists the one placed, unpaid order, carrying the remark typed above. An empty
        // cart shows the cart line was used up by the order.
        val placed = RetrofitManager.service.getOrderList(hashMapOf<String, Any>("status" to "1", "page" to 1)).blockingFirst().data.data!!
        assertEquals(1, placed.size)
        assertEquals("请尽快发货", placed[0].remarks)
        assertTrue(RetrofitManager.service.getShopCart(HashMap()).blockingFirst().data.list.isEmpty())
    }

    @Test
    fun noAddressIsRefused() {
        login()
        // This test adds no address, so the address prompt shows and the submit button refuses
        // with the tianjiadizhi text.
        val activity = order("sku_ids" to "1", "buys_type" to 1, "userBuyNum" to 1)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.add_address_lay).visibility)
        activity.findViewById<View>(R.id.btn).performClick()
        assertEquals(activity.getString(R.string.tianjiadizhi), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun submittingAfterAFailedPreviewAsksTheServer() {
        login()
        RetrofitManager.service.addAddress(hashMapOf<String, Any>("name" to "赵六", "phone" to "13811112222", "province" to "浙江省",
                "city" to "杭州市", "area" to "西湖区", "address" to "文二路 2 号")).blockingFirst()
        // The address here has no is_default, so its id is read from the list and passed as "aid".
        val aid = RetrofitManager.service.getUserAddressList(hashMapOf<String, Any>("page" to 1)).blockingFirst().data[0].id
        val intent = Intent(RuntimeEnvironment.getApplication(), HotOrderActivity::class.java)
                .putExtra("sku_ids", "4").putExtra("buys_type", 1).putExtra("userBuyNum", 1).putExtra("aid", aid) // sold out
        val activity = screens.start(HotOrderActivity::class.java, intent)
        waitFor("preview refused") { ShadowToast.getTextOfLatestToast() == "蓝牙耳机 库存不足" }
        // Counting shown toasts first lets the wait tell a new toast apart from the preview's
        // toast with the same text.
        val toasts = ShadowToast.shownToastCount()
        activity.findViewById<View>(R.id.btn).performClick()
        waitFor("order refused") { ShadowToast.shownToastCount() > toasts }
        assertEquals("蓝牙耳机 库存不足", ShadowToast.getTextOfLatestToast())
    }
}
