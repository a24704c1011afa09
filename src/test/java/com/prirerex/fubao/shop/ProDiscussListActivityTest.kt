package com.prirerex.fubao.shop

import android.content.Intent
import android.support.v7.widget.RecyclerView
import com.prirerex.fubao.R
import com.prirerex.fubao.TestServer
import com.prirerex.fubao.net.RetrofitManager
import com.prirerex.fubao.ui.activity.home.ProDiscussListActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ProDiscussListActivityTest {

    @Test
    fun reviewsOfTheGoodsAreListed() {
        TestServer.use()
        val newest = RetrofitManager.service.getDiscussList(hashMapOf<String, Any>("goods_id" to 1, "type" to 0, "page" to 1))
                .blockingFirst().data.data!![0]
        val intent = Intent(RuntimeEnvironment.getApplication(), ProDiscussListActivity::class.java)
                .putExtra("goods_id", 1).putExtra("type", 0)
        val activity = Robolectric.buildActivity(ProDiscussListActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler)
        waitFor("review rows") { list.childCount > 0 }
        val row = texts(list.getChildAt(0))
        assertTrue(row.toString(), row.containsAll(listOf(newest.user.nickname, newest.note, newest.goods_sku_name)))
    }
}
