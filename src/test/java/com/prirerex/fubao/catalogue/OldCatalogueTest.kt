/*
 * Robolectric tests drive the goods list, the sample page and two home-page fragments against
 * TestServer, whose seeded goods fix the names, prices and ids asserted here. Each test calls
 * TestServer.use() first, then builds an activity or adds a fragment to a bare FragmentActivity.
 * It uses waitFor until the asynchronous replies have filled the adapter or views, and only then
 * taps or asserts. Activities a tap starts are read from the shadow's next started intent rather
 * than run, and a test needing the follow-up screen builds it from that intent.
 */
package com.prirerex.fubao.catalogue

import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.prirerex.fubao.R
import com.prirerex.fubao.TestServer
import com.prirerex.fubao.donation.pullUp
import com.prirerex.fubao.find
import com.prirerex.fubao.repliesLanded
import com.prirerex.fubao.row
import com.prirerex.fubao.ui.activity.home.ProductDetailsActivity
import com.prirerex.fubao.ui.activity.home.ProductListActivity
import com.prirerex.fubao.ui.activity.home.SampleActivity
import com.prirerex.fubao.ui.adapter.home.ProductListAdapter
import com.prirerex.fubao.ui.fragment.home.HomeType1Fragment
import com.prirerex.fubao.ui.fragment.home.HomeType2Fragment
import com.prirerex.fubao.view
import com.prirerex.fubao.waitFor
import com.youth.banner.Banner
import com.zhy.view.flowlayout.TagFlowLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.withCopies

/** The old catalogue: the goods list (ProductListActivity) and its filters, the sample page's VR 更多, the type-1 and continent home pages. */
@RunWith(RobolectricTestRunner::class)
class OldCatalogueTest {

    /**
     * Passes only once the status view holding 暂无数据 is visible; waiting on an adapter count of
     * zero would pass before any reply had arrived.
     */
    private fun showsEmpty(list: ProductListActivity) =
            waitFor("empty page") { find(list.view(R.id.multipleStatusView), "暂无数据")?.visibility == View.VISIBLE }

    @Test
    fun goodsListShowsTheGoodsOfItsCategoryCountryAndBrandAndATapOpensOne() {
        TestServer.use()
        // The extras category1 = 1 and country_id = 1 narrow the seeded goods to the two names
        // asserted below.
        val list = Robolectric.buildActivity(ProductListActivity::class.java,
                Intent().putExtra("category1", 1).putExtra("country_id", 1)).setup().get()
        val recycler = list.view<RecyclerView>(R.id.recycler)
        val adapter = recycler.adapter as ProductListAdapter
        // Names in adapter order; the !! assumes every position below itemCount holds an item.
        fun names() = (0 until adapter.itemCount).map { adapter.getItem(it)!!.name }
        // 数码 from 日本 (空气炸锅 is from 美国), newest first
        waitFor("goods") { adapter.itemCount > 0 }
        // A list comparison, so this checks the newest-first order as well as which goods are
        // present.
        assertEquals(listOf("智能手表", "蓝牙耳机"), names())
        val watch = row(recycler, "智能手表")
        // The price text 899 must be inside the same row, which shows the row is bound from the
        // 智能手表 record.
        assertNotNull(find(watch, "899"))
        watch.performClick()
        // nextStartedActivity returns the intent the tap queued; the details activity itself is
        // never created.
        val next = shadowOf(list).nextStartedActivity
        assertEquals(ProductDetailsActivity::class.java.name, next.component!!.className)
        // 3 is the seeded id of 智能手表; the default 0 makes a missing extra fail.
        assertEquals(3, next.getIntExtra("goods_id", 0))
        // Waiting until both first-page replies have landed keeps a late unfiltered reply from
        // replacing the brand-filtered list checked below.
        repliesLanded() // the list asks for its first page twice on opening (initData, then start)

        // the filter drawer: brand 山水声学 (any country) leaves 蓝牙耳机 alone
        list.view<View>(R.id.rb_4).performClick()
        // The brand tags arrive from the server after the drawer opens, hence the wait on
        // childCount.
        val brands = list.view<TagFlowLayout>(R.id.flow_brand)
        waitFor("brands") { brands.childCount > 0 }
        brands.getChildAt(0).performClick()
        list.view<View>(R.id.filter_sure).performClick()
        waitFor("brand filter") { names() == listOf("蓝牙耳机") }
    }

    @Test
    fun thePriceTabSortsTheGoodsUpThenDown() {
        TestServer.use()
        // With no extras the list asks for all four seeded goods.
        val list = Robolectric.buildActivity(ProductListActivity::class.java).setup().get()
        val adapter = list.view<RecyclerView>(R.id.recycler).adapter as ProductListAdapter
        fun names() = (0 until adapter.itemCount).map { adapter.getItem(it)!!.name }
        waitFor("goods") { adapter.itemCount == 4 }
        // Sorting before both first-page replies land could let a late unsorted reply overwrite
        // the sorted order.
        repliesLanded()
        // rb_3 is the price tab: the first tap sorts ascending, and a second tap on the same tab
        // flips to descending, as the two waits show.
        list.view<View>(R.id.rb_3).performClick()
        waitFor("cheapest first") { names() == listOf("纯棉T恤", "蓝牙耳机", "空气炸锅", "智能手表") }
        list.view<View>(R.id.rb_3).performClick()
        waitFor("dearest first") { names() == listOf("智能手表", "空气炸锅", "蓝牙耳机", "纯棉T恤") }
    }

    @Test
    fun aFilterAfterPageTwoAndAResetEachListFromPageOne() = TestServer.use().withCopies("goods", 1, 10) { // 14 goods
        val list = Robolectric.buildActivity(ProductListActivity::class.java).setup().get()
        val adapter = list.view<RecyclerView>(R.id.recycler).adapter as ProductListAdapter
        waitFor("page 1") { adapter.itemCount == 10 }
        // pullUp on the refresh layout asks for page 2; afterwards the adapter holds both pages.
        pullUp(list.view(R.id.refreshLayout))
        waitFor("page 2") { adapter.itemCount == 14 }

        list.view<View>(R.id.rb_4).performClick()
        val brands = list.view<TagFlowLayout>(R.id.flow_brand)
        waitFor("brands") { brands.childCount > 1 }
        brands.getChildAt(1).performClick() // 普罗旺斯棉: 纯棉T恤 alone
        list.view<View>(R.id.filter_sure).performClick()
        // A filter applied after page 2 must replace all 14 rows, not append to them, so exactly
        // one row is expected.
        waitFor("brand filter") { adapter.itemCount == 1 && adapter.getItem(0)!!.name == "纯棉T恤" }

        // Reset followed by confirm clears the brand and reloads from page one: 10 rows, not the
        // 14 shown before the filter.
        list.view<View>(R.id.filter_reset).performClick()
        list.view<View>(R.id.filter_sure).performClick()
        waitFor("all goods") { adapter.itemCount == 10 }
    }

    @Test
    fun goodsListOfAThirdLevelCategoryWithoutGoodsIsEmpty() {
        TestServer.use()
        showsEmpty(Robolectric.buildActivity(ProductListActivity::class.java,
                Intent().putExtra("category1", 1).putExtra("category3", 1)).setup().get())
    }

    @Test
    fun samplePagesVrMoreOpensTheVrGoodsList() {
        TestServer.use()
        val samples = Robolectric.buildActivity(SampleActivity::class.java).setup().get()
        // The section views are inflated only after the reply, so findViewById returns null until
        // then.
        waitFor("sections") { samples.findViewById<View>(R.id.vr_more) != null }
        samples.view<View>(R.id.vr_more).performClick()
        val next = shadowOf(samples).nextStartedActivity
        assertEquals(ProductListActivity::class.java.name, next.component!!.className)
        // The VR 更多 tap marks the list intent with is_sample_base_vr = 1.
        assertEquals(1, next.getIntExtra("is_sample_base_vr", 0))
        // no seeded goods is a VR sample
        showsEmpty(Robolectric.buildActivity(ProductListActivity::class.java, next).setup().get())
    }

    @Test
    fun typeOneHomePageShowsTheBanners() {
        TestServer.use()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so its views exist before the waits
        // begin.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, HomeType1Fragment.getInstance(1)).commitNow()
        waitFor("banner section") { host.findViewById<View>(R.id.top_banner) != null }
        // The Banner's first child is taken as its ViewPager; the adapter count is the number of
        // banners.
        val pages = host.findViewById<Banner>(R.id.top_banner).getChildAt(0) as ViewPager
        // index/bannerList: 春季福宝节 and 爆款蓝牙耳机
        waitFor("banners") { pages.adapter?.count == 2 }
        // one goods header: the section above it is the donation block
        val sections = host.findViewById<RecyclerView>(R.id.recycler)
        // Counts only children that have been laid out, so it relies on the goods header being
        // near the top of the recycler.
        assertEquals(1, (0 until sections.childCount).count { sections.getChildAt(it).findViewById<View>(R.id.home_ticket_tv) != null })
        assertNotNull(sections.findViewById(R.id.title_tv))
    }

    @Test
    fun aContinentsHomePageRecreatedByTheSystemKeepsItsContinent() {
        TestServer.use()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // commitNow attaches the fragment before recreate; after recreate the fragment manager
        // restores it from saved state instead of this transaction adding it again.
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, HomeType2Fragment.getInstance(2)).commitNow()
        host.recreate()
        // host.get() after recreate returns the new activity instance, whose decor view holds the
        // restored fragment.
        val page = host.get().window.decorView
        waitFor("hot countries of 欧洲") { find(page, "法国") != null }
        // 日本 is not among 欧洲's hot countries; its absence shows the restored page is not listing
        // another continent.
        assertNull(find(page, "日本"))
    }
}
