/*
 * Checks the home tab against the server that TestServer.use() selects: the category pager's
 * titles, the first page's goods list, both banner pages' routing and the switch to the donation
 * tab. The goods list is compared row by row with a direct call to the same service. Each step
 * waits with waitFor because the screen fills itself from requests that finish after the activity
 * is set up.
 */
package com.prirerex.fubao.main

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.prirerex.fubao.R
import com.prirerex.fubao.main.MainTesting.launch
import com.prirerex.fubao.main.MainTesting.shown
import com.prirerex.fubao.net.RetrofitManager
import com.prirerex.fubao.ui.activity.home.HuoDongDetailsActivity
import com.prirerex.fubao.ui.activity.home.ProductDetailsActivity
import com.prirerex.fubao.ui.adapter.home.HomeGoodsSAdapter
import com.prirerex.fubao.ui.fragment.donation.DonationFragment
import com.prirerex.fubao.ui.fragment.home.HomeFragment
import com.prirerex.fubao.waitFor
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home page's category tabs, banner (with its jump routing) and donated goods, from the server. */
@RunWith(RobolectricTestRunner::class)
class HomePageTest {

    @Test
    fun homeShowsCategoriesBannerAndDonatedGoods() {
        val main = launch()
        val activity = main.get()
        val home = shown(activity) as HomeFragment
        val pager = home.view!!.findViewById<ViewPager>(R.id.viewpager)
        // The pager has no adapter until the categories arrive, and only then are the titles read
        // for every page index.
        waitFor { pager.adapter != null }
        val titles = (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() }
        assertEquals(listOf("首页", "衣物", "书籍", "家电"), titles)

        // the first page: every donated good the server lists, newest first
        val page = home.childFragmentManager.fragments.first { it.isVisible }.view!!
        val adapter = page.findViewById<RecyclerView>(R.id.recycler).adapter as HomeGoodsSAdapter
        // The expected list comes from calling goodsDonateList for page 1 directly, so the test
        // follows the server's data instead of fixed names.
        val listed = RetrofitManager.service.goodsDonateList(hashMapOf<String, Any>("page" to 1)).blockingFirst().data.data
        waitFor { adapter.itemCount == listed.size }
        assertEquals(listed.map { it.name }, (0 until adapter.itemCount).map { adapter.getItem(it)!!.name })

        // banner: 春季福宝节 (jump_type 3) opens the activity page, 蓝牙耳机 (jump_type 1, type 0) the product
        val bannerPages = page.findViewById<Banner>(R.id.banner).getChildAt(0) as ViewPager
        waitFor { bannerPages.childCount == 2 }
        // Each banner page is clicked in turn and its recorded intent collected. Keying by target
        // class makes the check independent of page order, and getValue throws if either class is
        // missing.
        val opened = (0 until 2).map {
            bannerPages.getChildAt(it).performClick()
            shadowOf(activity).nextStartedActivity
        }.associateBy { it.component!!.className }
        val huoDong = opened.getValue(HuoDongDetailsActivity::class.java.name)
        assertEquals(1, huoDong.getIntExtra("id", 0))
        assertEquals("春季福宝节", huoDong.getStringExtra("title"))
        assertEquals(1, opened.getValue(ProductDetailsActivity::class.java.name).getIntExtra("goods_id", 0))

        // "我要捐赠闲置" switches to the donation tab through MainEvent
        page.findViewById<View>(R.id.img_donation).performClick()
        waitFor { shown(activity) is DonationFragment }
        main.pause().stop().destroy()
    }
}
