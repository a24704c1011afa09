/*
 * Robolectric tests of the shopping cart screen, run against the app's Retrofit service. Before
 * each test, fillCart logs in and adds one unit each of goods 1 and 2, which sit in two shops. It
 * then opens ShopCartActivity through the Screens rule and waits for both shop rows. Tests click a
 * row's checkbox or quantity buttons, the edit button or the bottom button. They then check the
 * total, the started activity, the latest toast, or the cart as the server reports it through
 * serverCart.
 */
package com.prirerex.fubao.shop

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.prirerex.fubao.R
import com.prirerex.fubao.login
import com.prirerex.fubao.net.RetrofitManager
import com.prirerex.fubao.ui.activity.ShopCartActivity
import com.prirerex.fubao.ui.activity.order.HotOrderActivity
import com.prirerex.fubao.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The cart: select a shop, change a quantity, delete, check out. */
@RunWith(RobolectricTestRunner::class)
class ShopCartActivityTest {

    /**
     * Destroys the activities started through it after each test, so no cart screen from an
     * earlier test is still alive.
     */
    @get:Rule
    val screens = Screens()
    private lateinit var cart: ShopCartActivity
    private lateinit var list: RecyclerView

    @Before
    fun fillCart() {
        login()
        for ((goods, sku) in listOf(1 to 1, 2 to 5)) // 蓝牙耳机 黑色 标准版 (shop 1), 纯棉T恤 S (shop 2)
            // blockingFirst waits for each reply, so both goods are on the server before the cart
            // screen loads.
            RetrofitManager.service.addGoods(hashMapOf<String, Any>("goods_id" to goods, "sku_id" to sku, "buys_num" to 1)).blockingFirst()
        cart = screens.start(ShopCartActivity::class.java)
        list = cart.findViewById(R.id.recycler)
        waitFor("shops") { list.childCount == 2 }
    }

    /** The goods line of shop row [shop]. */
    private fun line(shop: Int) = list.getChildAt(shop).findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0)

    /**
     * Every goods line on the server across all shops, read directly so a check does not rest on
     * what the screen shows.
     */
    private fun serverCart() = RetrofitManager.service.getShopCart(HashMap()).blockingFirst().data.list.flatMap { it.goods }

    @Test
    fun aChosenShopIsTotalledAndChecksOutItsGoods() {
        // The test does not fix the row order, so the shop is found by its name.
        val shop = (0..1).map { list.getChildAt(it) }.first { texts(it).contains("乐享生活馆") } // 纯棉T恤 S, 59.00
        shop.findViewById<View>(R.id.checkbox).performClick()
        // Only the T-shirt's shop is chosen, so the total is the money_tip prefix plus 1 × 59.00.
        assertEquals(cart.getString(R.string.money_tip) + "59.00", cart.findViewById<TextView>(R.id.all_money).text.toString())

        cart.findViewById<View>(R.id.btn).performClick()
        val next = shadowOf(cart).nextStartedActivity
        assertEquals(HotOrderActivity::class.java.name, next.component!!.className)
        // Only sku 5, the T-shirt of the chosen shop, is passed on as sku_ids.
        assertEquals("5", next.getStringExtra("sku_ids"))
        assertEquals(2, next.getIntExtra("buys_type", 0))
    }

    @Test
    fun plusRaisesTheQuantityOnTheServerAndMinusStopsAtOne() {
        line(0).findViewById<View>(R.id.reduce_shop).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("购买数量不能小于1", ShadowToast.getTextOfLatestToast())

        line(0).findViewById<View>(R.id.add_shop).performClick()
        waitFor("reloaded") { ShadowToast.getTextOfLatestToast() == "修改成功" && texts(line(0)).contains("2") }
        // Server quantities, sorted: one line stays at 1, and only the raised line reads 2.
        assertEquals(listOf("1", "2"), serverCart().map { it.buy_num }.sorted())
    }

    @Test
    fun manageModeDeletesTheChosenGoods() {
        cart.findViewById<View>(R.id.edit).performClick()
        assertEquals(cart.getString(R.string.common_del), cart.findViewById<TextView>(R.id.btn).text.toString())
        cart.findViewById<View>(R.id.hide_radius_none).performClick() // select all
        cart.findViewById<View>(R.id.btn).performClick()
        waitFor("deleted") { serverCart().isEmpty() }
        waitFor("empty cart") { texts(cart.findViewById(R.id.multipleStatusView)) == listOf("暂无数据") }
    }

    @Test
    fun aShopRowWithGoodsNotYetOnSaleStillChoosesItsOtherGoods() {
        RetrofitManager.service.addGoods(hashMapOf<String, Any>("goods_id" to 3, "sku_id" to 8, "buys_num" to 1)).blockingFirst() // 智能手表, on sale from 2030
        cart.findViewById<View>(R.id.edit).performClick()
        // Leaving manage mode makes the screen fetch the cart again, now with the watch in it.
        cart.findViewById<View>(R.id.edit).performClick() // back to checkout: reloads the cart
        fun shop() = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("福宝优选") }
        waitFor("reloaded") { shop().findViewById<RecyclerView>(R.id.recycler_view).childCount == 2 }
        shop().performClick()
        // The total leaves out the watch that is not yet on sale; clicking the row still chooses
        // the shop's other goods.
        assertEquals(cart.getString(R.string.money_tip) + "199.00", cart.findViewById<TextView>(R.id.all_money).text.toString())
    }

    @Test
    fun deletingGoodsGoneElsewhereEndsLoadingAndLeavesNothingToCheckOut() {
        cart.findViewById<View>(R.id.edit).performClick()
        cart.findViewById<View>(R.id.hide_radius_none).performClick() // select all
        // Both goods are deleted straight through the API while the screen still lists them.
        RetrofitManager.service.delShopCart(hashMapOf<String, Any>("sku_ids" to "1,5")).blockingFirst()
        cart.findViewById<View>(R.id.btn).performClick()
        waitFor("refused") { ShadowToast.getTextOfLatestToast() == "购物车中没有该商品" }
        // The refusal must also end the loading state rather than leave the loading text on
        // screen.
        assertFalse(texts(cart.findViewById(R.id.multipleStatusView)).contains("加载中…"))

        cart.findViewById<View>(R.id.edit).performClick() // back to checkout: reloads the now empty cart
        waitFor("empty cart") { texts(cart.findViewById(R.id.multipleStatusView)) == listOf("暂无数据") }
        cart.findViewById<View>(R.id.btn).performClick()
        // With nothing in the cart, checkout starts no activity.
        assertNull(shadowOf(cart).nextStartedActivity)
    }
}
