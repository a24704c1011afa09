/*
 * Tests the idle-item tab of MyDonationActivity and the edit screen for idle items. Each test
 * starts from a fresh user made by newUser, so the lists hold only that test's items. The idle tab
 * is pager page 1, found by the tag FragmentPagerAdapter gives it, "android:switcher:<pager
 * id>:1". elevenIdleItems creates one item more than a page of 10. That lets three tests check
 * paging: after a plain pull, after a failed pull, and after a shelf change. Outcomes are checked
 * on screen and through myUserDonateInfo.
 */
package com.prirerex.fubao.donation

import com.prirerex.fubao.waitFor
import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.prirerex.fubao.R
import com.prirerex.fubao.TestServer
import com.prirerex.fubao.net.RetrofitManager
import com.prirerex.fubao.ui.activity.my.MyDonationActivity
import com.prirerex.fubao.ui.activity.my.MyDonationDetailsActivity
import com.prirerex.fubao.ui.adapter.mine.MyDonationAdapter
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** My donations (two tabs), taking an idle item off the shelf, editing an idle item. */
@RunWith(RobolectricTestRunner::class)
class MyDonationTest {

    @After
    fun closeScreens() = closeAll()

    /**
     * Fetches an item's record from the server. Tests read its state, a String, and its name.
     */
    private fun state(id: Int) =
        RetrofitManager.service.myUserDonateInfo(hashMapOf<String, Any>("goods_id" to id)).blockingFirst().data

    @Test
    fun theIdleTabListsMyItemAndTakesItOffTheShelf() {
        newUser()
        val id = newIdleItem("八成新书桌")
        // type 1 makes the screen open on the idle tab, so the pager's current item is 1.
        val intent = Intent(RuntimeEnvironment.getApplication(), MyDonationActivity::class.java).putExtra("type", 1)
        val a = open(MyDonationActivity::class.java, intent)
        val pager = a.findViewById<ViewPager>(R.id.viewpager)
        assertEquals(1, pager.currentItem)
        // The tab's fragment exists only after the pager has laid it out, hence the wait on its
        // tag.
        waitFor { a.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.viewpager}:1") != null }
        val recycler = a.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.viewpager}:1")!!.view!!.findViewById<RecyclerView>(R.id.recycler)
        val row = rows(recycler)[0]
        assertEquals("八成新书桌", row.findViewById<TextView>(R.id.for_sale_goods_name).text)

        // The shelf button asks for confirmation in a dialog. After confirming, the toast marks
        // the server's reply.
        row.findViewById<View>(R.id.tv_shelf).performClick()
        clickInDialog("确认")
        waitFor { ShadowToast.getTextOfLatestToast() == "已下架" }
        // State "0" means off the shelf, and the row's button then offers to shelve the item
        // again.
        assertEquals("0", state(id).state)
        // rows is called again on each poll because row views can be rebound after the change.
        waitFor { rows(recycler)[0].findViewById<TextView>(R.id.tv_shelf).text == "上架" }

        // tv_status records the edit intent with goods_id as a String.
        rows(recycler)[0].findViewById<View>(R.id.tv_status).performClick()
        val edit = shadowOf(a).nextStartedActivity
        assertEquals(MyDonationDetailsActivity::class.java.name, edit.component!!.className)
        assertEquals(id.toString(), edit.getStringExtra("goods_id"))
    }

    @Test
    fun pullingUpTheIdleTabAppendsTheNextPage() {
        val tab = elevenIdleItems()
        val recycler = tab.findViewById<RecyclerView>(R.id.recycler)
        pullUp(tab.findViewById(R.id.refreshLayout))
        waitFor { recycler.adapter!!.itemCount > 10 }
        assertEquals(11, recycler.adapter!!.itemCount)
    }

    /** A new user with 11 idle items opens the idle tab; returns the tab's view once page 1 shows. */
    private fun elevenIdleItems(): View {
        newUser()
        // Eleven items, one more than the first page, so page 2 holds exactly one.
        for (i in 1..11) newIdleItem("闲置$i")
        val intent = Intent(RuntimeEnvironment.getApplication(), MyDonationActivity::class.java).putExtra("type", 1)
        val a = open(MyDonationActivity::class.java, intent)
        waitFor { a.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.viewpager}:1") != null }
        val tab = a.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.viewpager}:1")!!.view!!
        // Waits for page 1 to show, so later pulls start from a loaded list.
        rows(tab.findViewById(R.id.recycler))
        return tab
    }

    @Test
    fun aFailedPullUpLosesNoPage() {
        val tab = elevenIdleItems()
        val recycler = tab.findViewById<RecyclerView>(R.id.recycler)
        RetrofitManager.baseUrl = "http://127.0.0.1:1/" // page 2's request fails
        pullUp(tab.findViewById(R.id.refreshLayout))
        // A visible list marks that the failed request has been handled. Only then is the server
        // restored and the pull repeated, which must bring page 2 and give 11 items, neither 10
        // nor a skipped page.
        waitFor { recycler.visibility == View.VISIBLE }
        TestServer.use()
        pullUp(tab.findViewById(R.id.refreshLayout))
        waitFor { recycler.adapter!!.itemCount > 10 }
        assertEquals(11, recycler.adapter!!.itemCount)
    }

    @Test
    fun aShelfChangeAfterPullingUpListsEachItemOnce() {
        val tab = elevenIdleItems()
        val recycler = tab.findViewById<RecyclerView>(R.id.recycler)
        pullUp(tab.findViewById(R.id.refreshLayout))
        // Both pages are loaded before the shelf change, so any reload then has to merge with page
        // 2.
        waitFor { recycler.adapter!!.itemCount == 11 }
        rows(recycler)[0].findViewById<View>(R.id.tv_shelf).performClick()
        clickInDialog("确认")
        waitFor { ShadowToast.getTextOfLatestToast() == "已下架" }
        waitFor { rows(recycler)[0].findViewById<TextView>(R.id.tv_shelf).text == "上架" }
        val adapter = recycler.adapter as MyDonationAdapter
        // The check reads every item in the adapter, not only the visible rows, so a name repeated
        // anywhere fails it.
        val names = (0 until adapter.itemCount).map { adapter.getItem(it)!!.name }
        assertEquals(names.distinct(), names)
    }

    @Test
    fun theTypePickerOffersTheCategories() {
        newUser()
        val id = newIdleItem("旧风扇")
        val intent = Intent(RuntimeEnvironment.getApplication(), MyDonationDetailsActivity::class.java)
            .putExtra("isEdit", true).putExtra("goods_id", id.toString())
        val a = open(MyDonationDetailsActivity::class.java, intent)
        waitFor { a.findViewById<EditText>(R.id.tv_title).text.toString() == "旧风扇" }
        // The current latest alert is kept so the wait can tell when the type picker has opened as
        // a new dialog.
        val last = ShadowAlertDialog.getLatestAlertDialog()
        a.findViewById<View>(R.id.tv_type).performClick()
        waitFor { ShadowAlertDialog.getLatestAlertDialog() !== last }
        // Item 1 of the type picker is the books category.
        pick(1)
        assertEquals("书籍", a.findViewById<TextView>(R.id.tv_type).text.toString())
    }

    @Test
    fun editAnIdleItemAfterItsChecks() {
        newUser()
        val id = newIdleItem("旧吉他")
        val intent = Intent(RuntimeEnvironment.getApplication(), MyDonationDetailsActivity::class.java)
            .putExtra("isEdit", true).putExtra("goods_id", id.toString())
        val a = open(MyDonationDetailsActivity::class.java, intent)
        val title = a.findViewById<EditText>(R.id.tv_title)
        waitFor { title.text.toString() == "旧吉他" }
        // fields and messages share indices. With fields i and later empty, confirm must name
        // field i, and then its loaded value is put back.
        val fields = listOf(R.id.tv_title, R.id.tv_price, R.id.tv_real_name, R.id.tv_address, R.id.tv_phone)
        val values = fields.map { a.findViewById<EditText>(it).text.toString() }
        // All five are cleared first so each check fires in turn.
        fields.forEach { a.findViewById<EditText>(it).setText("") }
        val messages = listOf("请输入标题", "请输入价格", "请输入真实姓名", "请输入详细地址", "请输入联系方式")
        for (i in fields.indices) {
            a.findViewById<View>(R.id.confirm).performClick()
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast())
            a.findViewById<EditText>(fields[i]).setText(values[i])
        }
        // The title is changed only after the loop has restored every field, so this confirm
        // passes all checks.
        title.setText("旧吉他一把")
        a.findViewById<View>(R.id.confirm).performClick()
        waitFor { a.isFinishing }
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
        // The new name is read back from the server, not from the screen.
        assertEquals("旧吉他一把", state(id).name)
    }
}
