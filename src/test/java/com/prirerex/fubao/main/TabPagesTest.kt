/*
 * Exercises the tabs at indexes 1, 2 and 3 of a launcher started once per test. The helpers form a
 * chain: open clicks a tab and waits for its fragment view, and pager waits for the category
 * adapter. rows then finds the current pager page and waits until its list holds the expected
 * count. Expected rows come from calling the same service methods directly.
 */
package com.prirerex.fubao.main

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.prirerex.fubao.R
import com.prirerex.fubao.TestServer
import com.prirerex.fubao.bean.DonationListBean
import com.prirerex.fubao.bean.HotGoodListBean
import com.prirerex.fubao.main.MainTesting.launch
import com.prirerex.fubao.main.MainTesting.shown
import com.prirerex.fubao.net.RetrofitManager
import com.prirerex.fubao.ui.activity.MainActivity
import com.prirerex.fubao.ui.activity.SearchActivity
import com.prirerex.fubao.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The 宝品, donation and exchange tabs each open with their data from the server. */
@RunWith(RobolectricTestRunner::class)
class TabPagesTest {

    /**
     * JUnit builds a new instance for each test, so this launch runs once per test and end
     * destroys that same controller.
     */
    private val main: ActivityController<MainActivity> = launch()
    private val activity = main.get()

    @After
    fun end() {
        main.pause().stop().destroy()
    }

    private fun open(tab: Int): android.view.View {
        activity.findViewById<ViewGroup>(R.id.tab_layout).getChildAt(tab).performClick()
        waitFor { shown(activity).view != null }
        return shown(activity).view!!
    }

    private fun pager(tab: android.view.View): ViewPager {
        // !! makes a tab without a viewpager fail here rather than later.
        val pager = tab.findViewById<ViewPager>(R.id.viewpager)!!
        waitFor { pager.adapter != null }
        return pager
    }

    private fun titles(pager: ViewPager) = (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() }

    /** Names in the list of the pager page on show, once it holds [count] rows. */
    private fun rows(pager: ViewPager, count: Int): List<String> {
        // FragmentPagerAdapter keeps neighbouring pages created and attached, but gives only the
        // current page a true userVisibleHint, so that flag picks the page on show.
        val fragment = shown(activity).childFragmentManager.fragments.first { it.userVisibleHint && it.view != null }
        val adapter = fragment.view!!.findViewById<RecyclerView>(R.id.recycler).adapter as BaseQuickAdapter<*, *>
        waitFor { adapter.itemCount == count }
        return (0 until count).map {
            // The lists hold different bean types per tab, and any other item falls back to its
            // toString.
            when (val item = adapter.getItem(it)) {
                is HotGoodListBean.Data -> item.name
                is DonationListBean.Data -> item.name
                else -> item.toString()
            }
        }
    }

    @Test
    fun hotTabListsItsCategoriesAndGoods() {
        val pager = pager(open(1))
        assertEquals(listOf("全部", "数码", "服饰"), titles(pager))
        val all = RetrofitManager.service.goodsList(hashMapOf<String, Any>("page" to 1)).blockingFirst().data.data
        assertEquals(all.map { it.name }, rows(pager, all.size))
    }

    @Test
    fun exchangeTabListsEachCategorysGoods() {
        val pager = pager(open(3))
        assertEquals(listOf("全部", "日用", "食品"), titles(pager))
        val all = RetrofitManager.service.goods1List(hashMapOf()).blockingFirst().data.data
        assertEquals(all.map { it.name }, rows(pager, all.size))
        // a category page asks for its own category (cid), not every good
        pager.currentItem = 1
        val daily = RetrofitManager.service.goods1List(hashMapOf<String, Any>("cid" to 6)).blockingFirst().data.data
        assertEquals(listOf("原木抽纸"), daily.map { it.name })
        assertEquals(listOf("原木抽纸"), rows(pager, 1))
    }

    @Test
    fun donationTabPreselectsTheFirstCategory() {
        val tab = open(2)
        // The type label is empty until the categories load, then shows the first category.
        waitFor { tab.findViewById<TextView>(R.id.tv_type).text.isNotEmpty() }
        assertEquals("衣物", tab.findViewById<TextView>(R.id.tv_type).text.toString())
    }

    @Test
    fun exchangeTabsSearchOpensTheSearchScreen() {
        open(3).findViewById<android.view.View>(R.id.tv_search).performClick()
        assertEquals(SearchActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun hotTabsSearchKeyWithoutCategoriesDoesNothing() {
        RetrofitManager.baseUrl = "http://127.0.0.1:1/" // the categories' request fails
        val field = open(1).findViewById<EditText>(R.id.search_title)
        // The address is restored only after the tab was built with the unreachable one, so a
        // search request would reach the server. An adapter that is still null then shows the
        // search key did not build the pager.
        TestServer.use()
        field.setText("耳机")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertNull(shown(activity).view!!.findViewById<ViewPager>(R.id.viewpager).adapter)
    }
}
