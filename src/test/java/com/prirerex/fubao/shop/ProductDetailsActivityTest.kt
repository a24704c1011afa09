/*
 * Tests the hot-goods details page on a logged-in account; login runs before each test. open
 * starts the page for a goods id and waits for the title, which marks the goods info answer. sheet
 * opens the spec dialog from a bottom button and taps one value per spec row. Tests then wait for
 * the sku's price or stock text before acting on the dialog. Results are checked on toasts, the
 * dialog, the started Intent, and on the server through getShopCart and getGoodsInfo.
 */
package com.prirerex.fubao.shop

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.prirerex.fubao.R
import com.prirerex.fubao.net.RetrofitManager
import com.prirerex.fubao.ui.activity.home.ProductDetailsActivity
import com.prirerex.fubao.ui.activity.order.HotOrderActivity
import com.prirerex.fubao.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Hot goods details: spec sheet, add to cart, reserve, buy now, collect. */
@RunWith(RobolectricTestRunner::class)
class ProductDetailsActivityTest {

    @get:Rule
    val screens = Screens()

    @Before
    fun login() { com.prirerex.fubao.login() }

    private fun open(goodsId: Int): ProductDetailsActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity::class.java).putExtra("goods_id", goodsId)
        val activity = screens.start(ProductDetailsActivity::class.java, intent)
        waitFor("goods info") { activity.findViewById<TextView>(R.id.tv_product_detail_title).text.isNotEmpty() }
        return activity
    }

    /** Opens the spec sheet with [button] and taps value [choice][row] of each spec row. */
    private fun sheet(activity: ProductDetailsActivity, button: Int, vararg choice: Int): Dialog {
        activity.findViewById<View>(button).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val specs = dialog.findViewById<RecyclerView>(R.id.recycler)
        waitFor("spec rows") { specs.childCount > 0 }
        // getChildAt(row) needs every chosen row laid out, which the wait on childCount above only
        // partly ensures.
        choice.forEachIndexed { row, i -> specs.getChildAt(row).findViewById<ViewGroup>(R.id.flowLayout).getChildAt(i).performClick() }
        return dialog
    }

    /**
     * The cart is a list of groups, each holding goods; flatMap joins them into one list of cart
     * lines.
     */
    private fun cart() = RetrofitManager.service.getShopCart(HashMap()).blockingFirst().data.list.flatMap { it.goods }

    @Test
    fun detailsShowTheGoodsAndTheChosenSpecGoesToTheCart() {
        val activity = open(1)
        assertEquals("蓝牙耳机", activity.findViewById<TextView>(R.id.tv_product_detail_title).text.toString())
        assertEquals("199.00", activity.findViewById<TextView>(R.id.tv_price).text.toString())
        assertEquals("请选择颜色/版本", activity.findViewById<TextView>(R.id.tv_spec).text.toString())
        // With an empty cart the badge is hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_shop_cart_count).visibility)

        val dialog = sheet(activity, R.id.iv_add, 0, 1) // 黑色 降噪版: 259.00, 30 in stock
        // The price changes to the sku's price only once a value is chosen in every row. Waiting
        // on it means the sku answer has arrived.
        waitFor("sku") { dialog.findViewById<TextView>(R.id.price).text.toString() == "¥259.00" }
        assertEquals("剩余库存30件", dialog.findViewById<TextView>(R.id.tv_store_num).text.toString())
        // jia raises the count by one, from 1 to 2, within the 30 in stock.
        dialog.findViewById<View>(R.id.jia).performClick()
        assertEquals("2", dialog.findViewById<TextView>(R.id.num).text.toString())
        dialog.findViewById<View>(R.id.btn).performClick()
        waitFor("added") { ShadowToast.getTextOfLatestToast() == "已加入购物车" }
        // The badge reads "1", the number of cart lines, while that line holds 2 items.
        waitFor("badge") { activity.findViewById<TextView>(R.id.tv_shop_cart_count).text.toString() == "1" }
        // The cart holds sku 2 with buy_num "2", compared as a string.
        assertEquals(listOf(2 to "2"), cart().map { it.sku_id to it.buy_num })
    }

    @Test
    fun noSpecChosenOrNoStockIsRefused() {
        val activity = open(1)
        val dialog = sheet(activity, R.id.iv_add)
        dialog.findViewById<View>(R.id.btn).performClick()
        // Without a full selection the dialog refuses with a toast and stays open.
        assertEquals("请选择完规格", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)

        // Value 1 of row 0 and value 1 of row 1 select 白色 降噪版, which has no stock.
        dialog.findViewById<ViewGroup>(R.id.recycler).let { specs -> // 白色 降噪版 has none left
            specs.getChildAt(0).findViewById<ViewGroup>(R.id.flowLayout).getChildAt(1).performClick()
            specs.getChildAt(1).findViewById<ViewGroup>(R.id.flowLayout).getChildAt(1).performClick()
        }
        waitFor("sku") { dialog.findViewById<TextView>(R.id.tv_store_num).text.toString() == "剩余库存0件" }
        dialog.findViewById<View>(R.id.jia).performClick()
        // With 0 in stock, jia is refused with "库存不足" and the count stays at 1.
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast())
        assertEquals("1", dialog.findViewById<TextView>(R.id.num).text.toString())
    }

    @Test
    fun aSpecTakenBackIsAskedForAgain() {
        val activity = open(1)
        val dialog = sheet(activity, R.id.iv_add, 0, 1)
        waitFor("sku") { dialog.findViewById<TextView>(R.id.price).text.toString() == "¥259.00" }
        // Tapping the chosen value 1 of row 1 again takes it back, leaving the selection
        // incomplete.
        dialog.findViewById<ViewGroup>(R.id.recycler).getChildAt(1).findViewById<ViewGroup>(R.id.flowLayout).getChildAt(1).performClick()
        dialog.findViewById<View>(R.id.btn).performClick()
        assertEquals("请选择完规格", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
    }

    @Test
    fun buyNowOpensTheOrderWithTheSkuAndQuantity() {
        val activity = open(1)
        val dialog = sheet(activity, R.id.iv_buy_now, 1, 0) // 白色 标准版 = sku 3
        waitFor("sku") { dialog.findViewById<TextView>(R.id.price).text.toString() == "¥199.00" }
        dialog.findViewById<View>(R.id.btn).performClick()
        // Idling the main looper runs queued work, so the Intent for the order screen is queued
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(HotOrderActivity::class.java.name, next.component!!.className)
        // Buy now passes sku_ids as the string "3", buys_type 1 and userBuyNum 1. The cart order
        // in HotOrderActivityTest uses buys_type 2.
        assertEquals("3", next.getStringExtra("sku_ids"))
        assertEquals(1, next.getIntExtra("buys_type", 0))
        assertEquals(1, next.getIntExtra("userBuyNum", 0))
    }

    @Test
    fun aReservationGoesToTheCartAndTheButtonTurnsReserved() {
        val activity = open(3) // 智能手表, a reservation goods
        val button = activity.findViewById<TextView>(R.id.iv_buy_now)
        // Reservation goods label the buy button 立即预约, and goods 3 has one spec row, so one choice
        // is tapped.
        assertEquals("立即预约", button.text.toString())
        val dialog = sheet(activity, R.id.iv_buy_now, 0)
        waitFor("sku") { dialog.findViewById<TextView>(R.id.price).text.toString() == "¥899.00" }
        dialog.findViewById<View>(R.id.btn).performClick()
        waitFor("reserved") { button.text.toString() == "已预约" }
        // After reserving, the button reads 已预约 and is disabled. The dialog confirms the
        // reservation, and the cart holds sku 8.
        assertFalse(button.isEnabled)
        assertEquals("预约成功！已为您加入购物车", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(listOf(8), cart().map { it.sku_id })
    }

    @Test
    fun theHeartCollectsAndUncollectsTheGoods() {
        val activity = open(2)
        val heart = activity.findViewById<ImageView>(R.id.im_store)
        heart.performClick()
        waitFor("collected") { ShadowToast.getTextOfLatestToast() == "收藏成功" }
        // Waiting on the heart's drawable resource shows the page reloaded with the goods now
        // collected.
        waitFor("reloaded") { shadowOf(heart.drawable).createdFromResId == R.mipmap.ic_stored }
        assertEquals(1, RetrofitManager.service.getGoodsInfo(hashMapOf<String, Any>("goods_id" to 2)).blockingFirst().data.is_collect)
        heart.performClick()
        waitFor("uncollected") { ShadowToast.getTextOfLatestToast() == "已取消收藏" }
        // The second tap removes the collection, so the server's is_collect goes back from 1 to 0.
        assertEquals(0, RetrofitManager.service.getGoodsInfo(hashMapOf<String, Any>("goods_id" to 2)).blockingFirst().data.is_collect)
    }

    @Test
    fun theCountDropsToTheStockOfTheChosenSku() {
        val activity = open(2)
        val dialog = sheet(activity, R.id.iv_add)
        // Six taps raise the count from 1 to 7 before any size is chosen.
        repeat(6) { dialog.findViewById<View>(R.id.jia).performClick() }
        assertEquals("7", dialog.findViewById<TextView>(R.id.num).text.toString())
        // Value 2 of row 0 is L, which has 5 in stock, so the count of 7 is lowered to 5.
        dialog.findViewById<ViewGroup>(R.id.recycler).getChildAt(0).findViewById<ViewGroup>(R.id.flowLayout).getChildAt(2).performClick() // L: 5 in stock
        waitFor("sku") { dialog.findViewById<TextView>(R.id.tv_store_num).text.toString() == "剩余库存5件" }
        assertEquals("5", dialog.findViewById<TextView>(R.id.num).text.toString())
    }

    @Test
    fun goodsNoLongerOnSaleClosesItsPageWithTheServersMessage() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity::class.java).putExtra("goods_id", 999)
        val activity = screens.start(ProductDetailsActivity::class.java, intent)
        // Goods 999 is unknown to the server, so the page finishes itself and shows the server's
        // message.
        waitFor("closed") { activity.isFinishing }
        assertEquals("商品不存在或已下架", ShadowToast.getTextOfLatestToast())
    }
}
