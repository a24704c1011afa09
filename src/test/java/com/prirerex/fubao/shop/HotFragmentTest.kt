/*
 * Exercises the Hot tab inside MainActivity against the test server. openHotTab starts
 * MainActivity and posts MainEvent(1) on RxBus. It idles the main looper, finds the HotFragment,
 * and waits for its ViewPager adapter and for rows on the first page. Every test then reads that
 * page's RecyclerView through the all field. The tests cover the category titles, the search
 * field, and the filter dialog's price range and category choice, with counts taken from the
 * seed's four hot goods.
 */
package com.prirerex.fubao.shop

import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.hwangjr.rxbus.RxBus
import com.prirerex.fubao.R
import com.prirerex.fubao.TestServer
import com.prirerex.fubao.event.MainEvent
import com.prirerex.fubao.ui.activity.MainActivity
import com.prirerex.fubao.ui.activity.home.ProductDetailsActivity
import com.prirerex.fubao.ui.fragment.hot.HotFragment
import com.prirerex.fubao.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The Hot (宝品) tab: browse by category, search, filter. */
@RunWith(RobolectricTestRunner::class)
class HotFragmentTest {

    @get:Rule
    val screens = Screens()
    private lateinit var main: MainActivity
    private lateinit var hot: View
    /**
     * Both hot and all are set in openHotTab before each test. all is the recycler of child
     * fragment 0, so searches and filters are checked on that page only.
     */
    private lateinit var all: RecyclerView // the first page, 全部

    @Before
    fun openHotTab() {
        TestServer.use()
        main = screens.start(MainActivity::class.java)
        // The event switches MainActivity to the Hot tab. Idling the main looper lets the queued
        // tab change and fragment work run before the fragment list is searched; otherwise first
        // would throw.
        RxBus.get().post(MainEvent(1))
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = main.supportFragmentManager.fragments.first { it is HotFragment }
        hot = fragment.view!!
        val pager = hot.findViewById<ViewPager>(R.id.viewpager)
        waitFor("categories") { pager.adapter != null }
        // Taking childFragmentManager.fragments[0] relies on the pager having created its first
        // page once its adapter is set.
        all = fragment.childFragmentManager.fragments[0].view!!.findViewById(R.id.recycler)
        waitFor("hot goods") { all.childCount > 0 }
    }

    /**
     * names collects the texts of every laid-out row of the first page, in row order. Rows not
     * laid out are missed.
     */
    private fun names() = (0 until all.childCount).flatMap { texts(all.getChildAt(it)) }

    @Test
    fun categoriesAreTabsAndAGoodsOpensItsDetails() {
        val pager = hot.findViewById<ViewPager>(R.id.viewpager)
        // The tab titles come from the category request in server order, with 全部 first.
        assertEquals(listOf("全部", "数码", "服饰"), (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() })
        assertEquals(4, all.adapter!!.itemCount) // the four hot goods of the seed
        all.getChildAt(0).performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(ProductDetailsActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun aSearchNarrowsTheCategoryPage() {
        val field = hot.findViewById<EditText>(R.id.search_title)
        field.setText("耳机")
        // onEditorAction with IME_ACTION_SEARCH stands for the keyboard's search key. The typed
        // text 耳机 then leaves one goods.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("search result") { all.adapter!!.itemCount == 1 }
        assertTrue(names().contains("蓝牙耳机"))
    }

    @Test
    fun theFilterWantsBothPricesThenNarrowsByPriceUntilCleared() {
        hot.findViewById<View>(R.id.right_msg).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.price_min).setText("100")
        dialog.findViewById<View>(R.id.filter_sure).performClick()
        // A minimum without a maximum is refused with a toast, and the dialog stays open so the
        // second price can be typed.
        assertEquals("请输入最高价格", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)

        dialog.findViewById<EditText>(R.id.price_max).setText("300")
        dialog.findViewById<View>(R.id.filter_sure).performClick()
        // With min 100 and max 300, the goods at 199.00 and 299.00 remain, 2 of the 4.
        waitFor("filtered") { all.adapter!!.itemCount == 2 } // 蓝牙耳机 199.00, 空气炸锅 299.00
        assertTrue(names().containsAll(listOf("蓝牙耳机", "空气炸锅")))

        // The reopened dialog is read as the latest dialog again. Emptying both prices sends no
        // range, so the page returns to all 4 goods.
        hot.findViewById<View>(R.id.right_msg).performClick() // both prices cleared: no price range
        val again = ShadowDialog.getLatestDialog()
        again.findViewById<EditText>(R.id.price_min).setText("")
        again.findViewById<EditText>(R.id.price_max).setText("")
        again.findViewById<View>(R.id.filter_sure).performClick()
        waitFor("unfiltered") { all.adapter!!.itemCount == 4 }
    }

    @Test
    fun theFilterNarrowsByTheChosenCategory() {
        hot.findViewById<View>(R.id.right_msg).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The flow_type children follow the tab order 全部, 数码, 服饰, so child 2 is 服饰, which leaves
        // only 纯棉T恤.
        dialog.findViewById<ViewGroup>(R.id.flow_type).getChildAt(2).performClick() // 全部, 数码, 服饰
        dialog.findViewById<View>(R.id.filter_sure).performClick()
        waitFor("filtered") { all.adapter!!.itemCount == 1 }
        assertTrue(names().contains("纯棉T恤"))
    }
}
