/*
 * Robolectric tests for the country screens against the test server, each built from an intent
 * carrying ids; country 1 is 日本 and 2 is 法国. ScreenSteps.page and title read a screen's text and
 * its title. The category test builds ProductListActivity from the intent the country screen
 * started, so the country filter has to travel in that intent.
 */
package com.prirerex.fubao.country

import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import com.prirerex.fubao.R
import com.prirerex.fubao.ScreenSteps.page
import com.prirerex.fubao.ScreenSteps.title
import com.prirerex.fubao.TestServer
import com.prirerex.fubao.row
import com.prirerex.fubao.ui.activity.home.CountryDetailsActivity
import com.prirerex.fubao.ui.activity.home.CountryMainActivity
import com.prirerex.fubao.ui.activity.home.HotCountryListActivity
import com.prirerex.fubao.ui.activity.home.ProductListActivity
import com.prirerex.fubao.ui.activity.home.StorageActivity
import com.prirerex.fubao.ui.adapter.home.ProductListAdapter
import com.prirerex.fubao.view
import com.prirerex.fubao.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Countries: the country list, a country's page, the country introduction and the warehouse / logistics page. */
@RunWith(RobolectricTestRunner::class)
class CountryTest {

    @Test
    fun countryPageShowsItsIntroduction() {
        TestServer.use()
        // id 1 selects 日本, whose introduction and title are checked.
        val screen = Robolectric.buildActivity(CountryDetailsActivity::class.java, Intent().putExtra("id", 1)).setup().get()
        assertTrue(page(screen).contains("日本：国家馆介绍。"))
        assertEquals("日本", title(screen))
    }

    @Test
    fun aCategoryOnTheCountrysPageListsThatCategorysGoodsOfTheCountry() {
        TestServer.use()
        val screen = Robolectric.buildActivity(CountryMainActivity::class.java, Intent().putExtra("id", 1)).setup().get()
        // The pager may not exist or have pages until the reply; ?: 0 treats a null pager as not
        // ready.
        waitFor("entrances") { screen.findViewById<ViewPager>(R.id.main_home_entrance_vp)?.childCount ?: 0 > 0 }
        // Page 0 of the entrance pager is a RecyclerView of category entrances.
        row(screen.view<ViewPager>(R.id.main_home_entrance_vp).getChildAt(0) as RecyclerView, "数码").performClick()
        val list = Robolectric.buildActivity(ProductListActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        val adapter = list.view<RecyclerView>(R.id.recycler).adapter as ProductListAdapter
        // 数码 from 日本 (空气炸锅 is from 美国)
        waitFor("goods") { (0 until adapter.itemCount).map { adapter.getItem(it)!!.name } == listOf("智能手表", "蓝牙耳机") }
    }

    @Test
    fun storagePageShowsTheCountrysWarehouse() {
        TestServer.use()
        // country_id 2 selects 法国, whose warehouse text is checked.
        val screen = Robolectric.buildActivity(StorageActivity::class.java,
                Intent().putExtra("type", 1).putExtra("country_id", 2)).setup().get()
        assertTrue(page(screen).contains("法国仓储物流"))
        assertEquals("海外仓储", title(screen))
    }

    @Test
    fun countryListShowsTheCountriesOnOpening() {
        TestServer.use()
        val list = Robolectric.buildActivity(HotCountryListActivity::class.java).setup().get()
        val recycler = list.view<RecyclerView>(R.id.recycler)
        row(recycler, "日本")
        // Three is the whole seeded country list.
        assertEquals(3, recycler.adapter!!.itemCount)
    }
}
