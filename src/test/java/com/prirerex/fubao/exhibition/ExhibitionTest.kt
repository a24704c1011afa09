/*
 * Tests the exhibition and notice screens against the test server. Screens are built straight with
 * Robolectric and are not destroyed after the test. Content is read right after setup using the
 * shared helpers title, page, view and row. The notice page test also checks that opening a notice
 * raises its read count on the server by one.
 */
package com.prirerex.fubao.exhibition

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.prirerex.fubao.R
import com.prirerex.fubao.ScreenSteps.page
import com.prirerex.fubao.ScreenSteps.title
import com.prirerex.fubao.TestServer
import com.prirerex.fubao.net.RetrofitManager
import com.prirerex.fubao.row
import com.prirerex.fubao.ui.activity.home.NoticeDetailsActivity
import com.prirerex.fubao.ui.activity.home.NoticeListActivity
import com.prirerex.fubao.ui.activity.home.exhibition.ExhibitionDetailsActivity
import com.prirerex.fubao.ui.activity.home.exhibition.ExhibitionListActivity
import com.prirerex.fubao.view
import com.prirerex.fubao.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Exhibitions and news: the exhibition list and page, the notice page and list. */
@RunWith(RobolectricTestRunner::class)
class ExhibitionTest {

    @Test
    fun recruitingExhibitionsOpenTheirPage() {
        TestServer.use()
        // type 1 selects recruiting exhibitions, and the title confirms which list opened.
        val list = Robolectric.buildActivity(ExhibitionListActivity::class.java, Intent().putExtra("type", 1)).setup().get()
        assertEquals("展会招募", title(list))
        val recycler = list.view<RecyclerView>(R.id.recycler)
        row(recycler, "东京国际消费电子展").performClick()
        // Only one recruiting exhibition exists in the seed data, and its id is 1.
        assertEquals(1, recycler.adapter!!.itemCount)
        val next = shadowOf(list).nextStartedActivity
        assertEquals(ExhibitionDetailsActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra("exhibition_id", 0))
    }

    @Test
    fun exhibitionPageShowsItsContent() {
        TestServer.use()
        val screen = Robolectric.buildActivity(ExhibitionDetailsActivity::class.java, Intent().putExtra("exhibition_id", 2)).setup().get()
        assertTrue(page(screen).contains("家居与生活方式主题展。"))
    }

    @Test
    fun noticePageShowsTheNoticeAndCountsTheRead() {
        TestServer.use()
        // The count is read before the page opens so the increment it causes can be checked.
        val before = RetrofitManager.service.getNewsInfo(hashMapOf<String, Any>("id" to 2)).blockingFirst().data.info!!.show_num
        val screen = Robolectric.buildActivity(NoticeDetailsActivity::class.java, Intent().putExtra("id", 2)).setup().get()
        assertTrue(page(screen).contains("日本、法国、美国国家馆现已开放。"))
        assertEquals(View.VISIBLE, screen.view<View>(R.id.notice_lay).visibility)
        assertEquals("福宝国际馆上线", screen.view<TextView>(R.id.title_tv).text.toString())
        // The screen shows the count as the server reported it on loading, without its own read.
        assertEquals("阅读量$before", screen.view<TextView>(R.id.read_num).text.toString())
        // The increment is polled because it may land after the page has shown.
        waitFor { RetrofitManager.service.getNewsInfo(hashMapOf<String, Any>("id" to 2)).blockingFirst().data.info!!.show_num == before + 1 }
    }

    @Test
    fun noticeListShowsTheNewsAndOpensTheTappedOne() {
        TestServer.use()
        val list = Robolectric.buildActivity(NoticeListActivity::class.java).setup().get()
        assertEquals("公告列表", title(list))
        val recycler = list.view<RecyclerView>(R.id.recycler)
        row(recycler, "跨境采购新规解读").performClick()
        // The seed data holds two notices, and the tapped one has id 1.
        assertEquals(2, recycler.adapter!!.itemCount)
        val next = shadowOf(list).nextStartedActivity
        assertEquals(NoticeDetailsActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra("id", 0))
    }
}
