/*
 * Robolectric tests for the collection and footprint screens of a logged-in user. Server state is
 * set up by calling the API directly through RetrofitManager.service and blocking on the reply.
 * That means adding collections, or opening goods info or a shop's goods list, which the footprint
 * tests then find listed. page selects a ViewPager tab and returns that fragment's view. removeRow
 * turns on edit mode, ticks one row and deletes it, after which each test checks the server's list
 * through the same API.
 */
package com.prirerex.fubao.collect

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.prirerex.fubao.R
import com.prirerex.fubao.donation.newIdleItem
import com.prirerex.fubao.donation.pullUp
import com.prirerex.fubao.login
import com.prirerex.fubao.loginByPassword
import com.prirerex.fubao.net.RetrofitManager
import com.prirerex.fubao.row
import com.prirerex.fubao.ui.activity.my.FootPrintActivity
import com.prirerex.fubao.ui.activity.my.MyCollectionActivity
import com.prirerex.fubao.view
import com.prirerex.fubao.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** My collections and removing one, my footprints (goods and shops) and removing one. */
@RunWith(RobolectricTestRunner::class)
class CollectionTest {

    /**
     * A getter, so the service is read at each use rather than once when the test object is built.
     */
    private val api get() = RetrofitManager.service

    @Before
    fun setUp() = loginByPassword()

    private fun page(activity: FragmentActivity, index: Int): View {
        val pager = activity.view<android.support.v4.view.ViewPager>(R.id.viewpager)
        pager.currentItem = index
        // Indexing fragments assumes the manager lists the pager's fragments in tab order and
        // already holds that page.
        return activity.supportFragmentManager.fragments[index].view!!
    }

    /** Edit mode on, ticks the row showing [name] on the page, deletes; the toast tells the server's answer. */
    private fun removeRow(activity: FragmentActivity, page: View, name: String) {
        row(page.findViewById(R.id.recycler), name)
        // tv_right toggles edit mode; btm_lay, the bottom bar holding the delete button, becoming
        // visible marks it on.
        activity.view<TextView>(R.id.tv_right).performClick()
        waitFor { page.findViewById<View>(R.id.btm_lay).visibility == View.VISIBLE }
        row(page.findViewById(R.id.recycler), name).findViewById<View>(R.id.checkbox).performClick()
        page.findViewById<View>(R.id.exchange).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "删除成功" }
    }

    @Test
    fun collectedGoodsAndShopsAreListedAndOneIsRemoved() {
        // In these calls type 1 collects goods and type 2 a shop, with typeid the goods or shop
        // id: goods 4 is 空气炸锅, shop 2 is 乐享生活馆.
        api.addCollection(hashMapOf<String, Any>("type" to 1, "typeid" to 4, "state" to 2)).blockingFirst()
        api.addCollection(hashMapOf<String, Any>("type" to 2, "typeid" to 2)).blockingFirst()
        val activity = Robolectric.buildActivity(MyCollectionActivity::class.java).setup().get()
        val goods = page(activity, 0)
        row(goods.findViewById(R.id.recycler), "空气炸锅").performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals("com.prirerex.fubao.ui.activity.home.ProductDetailsActivity", next.component!!.className)
        assertEquals(4, next.getIntExtra("goods_id", 0))
        row(page(activity, 1).findViewById(R.id.recycler), "乐享生活馆")

        removeRow(activity, page(activity, 0), "空气炸锅")
        // Reads page 1 of goods collections straight from the server, so the check covers the
        // delete reaching the server, not only the list.
        val left = api.userCollectList(hashMapOf<String, Any>("page" to 1, "status" to 1, "type" to 1)).blockingFirst().data.data!!
        assertFalse(left.any { it.goods!!.id == 4 })
    }

    @Test
    fun deletingEveryRowAfterPullingUpEmptiesTheList() {
        login()
        // Eleven new collections, one past a page of ten, so deleting everything must also cover
        // the row loaded by pull-up.
        for (i in 1..11) api.addCollection(hashMapOf<String, Any>("type" to 1, "typeid" to newIdleItem("收藏$i"), "state" to 1)).blockingFirst()
        val activity = Robolectric.buildActivity(MyCollectionActivity::class.java).setup().get()
        val goods = page(activity, 0)
        val recycler = goods.findViewById<RecyclerView>(R.id.recycler)
        row(recycler, "收藏11")
        recycler.scrollToPosition(9)
        pullUp(goods.findViewById(R.id.refreshLayout))
        waitFor { recycler.adapter!!.itemCount == 11 }
        activity.view<TextView>(R.id.tv_right).performClick()
        // hide_radius_none is tapped here to tick every row before the delete.
        goods.findViewById<View>(R.id.hide_radius_none).performClick()
        goods.findViewById<View>(R.id.exchange).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "删除成功" }
        // Zero rows means nothing survived, including the row from page 2.
        waitFor { recycler.adapter!!.itemCount == 0 }
    }

    @Test
    fun theGoodsPageKeepsItsListWhenTheScreenIsRecreated() {
        login()
        api.addCollection(hashMapOf<String, Any>("type" to 1, "typeid" to 4, "state" to 2)).blockingFirst()
        val screen = Robolectric.buildActivity(MyCollectionActivity::class.java).setup()
        row(page(screen.get(), 0).findViewById(R.id.recycler), "空气炸锅")
        // recreate rebuilds the activity; page then reads the restored fragment from the new
        // instance.
        screen.recreate()
        row(page(screen.get(), 0).findViewById(R.id.recycler), "空气炸锅")
    }

    @Test
    fun visitedGoodsAreListedAndOneIsRemoved() {
        // Opening goods 3's info records a footprint on the server.
        api.getGoodsInfo(hashMapOf<String, Any>("goods_id" to 3)).blockingFirst()
        val activity = Robolectric.buildActivity(FootPrintActivity::class.java).setup().get()
        val goods = page(activity, 0)
        row(goods.findViewById(R.id.recycler), "智能手表")
        removeRow(activity, goods, "智能手表")
        // Footprints come grouped by day, so the id is searched in each day's list.
        val days = api.userCollectStatus2List(hashMapOf<String, Any>("page" to 1, "type" to 1)).blockingFirst().data.data
        assertFalse(days.any { day -> day.list.any { it.id == 3 } })
    }

    @Test
    fun aVisitedShopIsRemovedByItsTickBox() {
        // Listing shop 2's goods records a shop footprint.
        api.shopGoodsList(hashMapOf<String, Any>("shop_id" to 2, "page" to 1)).blockingFirst()
        val activity = Robolectric.buildActivity(FootPrintActivity::class.java).setup().get()
        removeRow(activity, page(activity, 1), "乐享生活馆")
        val days = api.userCollectStatus2List(hashMapOf<String, Any>("page" to 1, "type" to 2)).blockingFirst().data.data
        assertFalse(days.any { day -> day.list.any { it.id == 2 } })
    }
}
