package com.prirerex.fubao.shop

import android.support.v7.widget.RecyclerView
import android.webkit.WebView
import android.widget.TextView
import com.prirerex.fubao.R
import com.prirerex.fubao.TestServer
import com.prirerex.fubao.net.RetrofitManager
import com.prirerex.fubao.ui.activity.home.SysNoticeActivity
import com.prirerex.fubao.ui.activity.home.SysNoticeDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SysNoticeActivityTest {

    @Test
    fun systemMessagesAreListedAndATappedOneOpensItsDetail() {
        TestServer.use()
        val newest = RetrofitManager.service.messageInfoList(hashMapOf<String, Any>("type" to 0, "page" to 1)).blockingFirst().data.data[0]

        val activity = Robolectric.buildActivity(SysNoticeActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler)
        waitFor("message rows") { list.childCount > 0 }
        assertTrue(texts(list.getChildAt(0)).containsAll(listOf(newest.title, newest.desc, newest.createtime)))

        list.getChildAt(0).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SysNoticeDetailsActivity::class.java.name, next.component!!.className)
        assertEquals(newest.desc, next.getStringExtra("content"))

        val detail = Robolectric.buildActivity(SysNoticeDetailsActivity::class.java, next).setup().get()
        assertEquals(newest.title, detail.findViewById<TextView>(R.id.title_tv).text.toString())
        assertEquals(newest.createtime, detail.findViewById<TextView>(R.id.time).text.toString())
        assertTrue(shadowOf(detail.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL.data.contains(newest.desc))
    }
}
