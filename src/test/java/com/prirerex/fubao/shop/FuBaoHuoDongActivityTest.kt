/*
 * Drives the activity list and an activity's goods against the test server. The first test reads
 * the newest activity straight from RetrofitManager's service. It then opens FuBaoHuoDongActivity
 * and compares the first row and the Intent its click starts. Next it opens HuoDongDetailsActivity
 * directly for activity 1 and follows a goods row to ProductDetailsActivity. The second test adds
 * copies of an activity record and checks that pulling up appends the next page.
 */
package com.prirerex.fubao.shop

import android.content.Intent
import android.support.v7.widget.RecyclerView
import com.prirerex.fubao.R
import com.prirerex.fubao.TestServer
import com.prirerex.fubao.donation.pullUp
import com.prirerex.fubao.net.RetrofitManager
import com.prirerex.fubao.ui.activity.home.FuBaoHuoDongActivity
import com.prirerex.fubao.ui.activity.home.HuoDongDetailsActivity
import com.prirerex.fubao.ui.activity.home.ProductDetailsActivity
import com.prirerex.fubao.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.withCopies

@RunWith(RobolectricTestRunner::class)
class FuBaoHuoDongActivityTest {

    @Test
    fun anActivityOpensWithItsGoodsAndAGoodsOpensItsDetails() {
        TestServer.use()
        // Asking the same service the screen uses gives the expected first row without fixing a
        // name in the test. The !! and [0] need at least one activity in the seed.
        val newest = RetrofitManager.service.activitylist(HashMap()).blockingFirst().data.data!![0]
        val activity = Robolectric.buildActivity(FuBaoHuoDongActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler)
        // childCount only counts row views that are laid out. Waiting on it means the load has
        // reached the adapter.
        waitFor("activities") { list.childCount > 0 }
        assertTrue(texts(list.getChildAt(0)).contains(newest.name))
        list.getChildAt(0).performClick()
        val open = shadowOf(activity).nextStartedActivity
        assertEquals(HuoDongDetailsActivity::class.java.name, open.component!!.className)
        // The row passes the activity id under "id". The default 0 makes a missing extra fail the
        // check unless the id itself were 0.
        assertEquals(newest.id, open.getIntExtra("id", 0))

        // 春季福宝节 (id 1) holds goods 1, 2 and 3
        val intent = Intent(RuntimeEnvironment.getApplication(), HuoDongDetailsActivity::class.java)
                .putExtra("title", "春季福宝节").putExtra("id", 1)
        val details = Robolectric.buildActivity(HuoDongDetailsActivity::class.java, intent).setup().get()
        val goods = details.findViewById<RecyclerView>(R.id.recycler)
        waitFor("goods") { goods.childCount > 0 }
        // itemCount counts every goods the adapter holds, 3 here, while childCount counts only the
        // rows laid out.
        assertEquals(3, goods.adapter!!.itemCount)
        goods.getChildAt(0).performClick()
        val product = shadowOf(details).nextStartedActivity
        assertEquals(ProductDetailsActivity::class.java.name, product.component!!.className)
        // The first goods row of activity 1 must be goods 1, passed as "goods_id".
        assertEquals(1, product.getIntExtra("goods_id", 0))
    }

    @Test
    fun pullingUpAppendsTheNextPageOfActivities() = TestServer.use().withCopies("activity", 1, 10) { // 12 activities
        val activity = Robolectric.buildActivity(FuBaoHuoDongActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler)
        waitFor("page 1") { list.adapter!!.itemCount == 10 }
        // pullUp acts on the refresh layout to ask for the next page. The total must then reach
        // 12, not stay at 10 or double to 20.
        pullUp(activity.findViewById(R.id.refreshLayout))
        waitFor("page 2") { list.adapter!!.itemCount > 10 }
        assertEquals(12, list.adapter!!.itemCount)
    }
}
