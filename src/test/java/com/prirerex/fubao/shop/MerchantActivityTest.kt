/*
 * Covers the shop page for shop 1 on a logged-in account. followed reads is_collect through
 * shopGoodsList, so each follow step is checked on the server as well as on the buttons. The first
 * test follows, unfollows through a confirm dialog, and checks which details page a goods row
 * opens. The second adds goods copies to get a second page, makes one page request fail, and
 * checks that the next pull retries it and that following reloads page one.
 */
package com.prirerex.fubao.shop

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.prirerex.fubao.R
import com.prirerex.fubao.TestServer
import com.prirerex.fubao.donation.pullUp
import com.prirerex.fubao.login
import com.prirerex.fubao.net.RetrofitManager
import com.prirerex.fubao.ui.activity.MerchantActivity
import com.prirerex.fubao.ui.activity.home.ExchangeGoodDetailsActivity
import com.prirerex.fubao.ui.activity.home.ProductDetailsActivity
import com.prirerex.fubao.ui.adapter.home.ProductAdapter
import com.prirerex.fubao.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.failNext
import stubserver.withCopies

/** The shop page: its goods, follow and unfollow. */
@RunWith(RobolectricTestRunner::class)
class MerchantActivityTest {

    @get:Rule
    val screens = Screens()

    /**
     * is_collect is 1 when followed and 0 when not, as the assertions below expect.
     */
    private fun followed() = RetrofitManager.service.shopGoodsList(hashMapOf<String, Any>("shop_id" to 1, "page" to 1))
            .blockingFirst().data.shop.is_collect

    @Test
    fun aShopIsFollowedThenUnfollowedAfterConfirming() {
        login()
        val shop = screens.start(MerchantActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), MerchantActivity::class.java).putExtra("shop_id", 1))
        val goods = shop.findViewById<RecyclerView>(R.id.recycler)
        waitFor("goods") { goods.childCount > 0 }
        assertEquals("福宝优选", shop.findViewById<TextView>(R.id.shop_name).text.toString())
        val follow = shop.findViewById<View>(R.id.btn1)
        val unfollow = shop.findViewById<View>(R.id.btn2)
        // btn1 follows and btn2 unfollows, and only one of them is shown at a time.
        assertEquals(View.VISIBLE, follow.visibility)

        follow.performClick()
        waitFor("followed") { unfollow.visibility == View.VISIBLE && follow.visibility == View.GONE }
        assertEquals(1, followed())

        unfollow.performClick()
        // Unfollowing only takes effect after the confirm button of the latest dialog is pressed.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm).performClick()
        waitFor("unfollowed") { follow.visibility == View.VISIBLE }
        assertEquals(0, followed())

        // hot goods (they have a type) open the product page, exchange goods their own page
        val first = (goods.adapter as ProductAdapter).getItem(0)!!
        goods.getChildAt(0).performClick()
        val next = shadowOf(shop).nextStartedActivity
        val page = if (first.type != null) ProductDetailsActivity::class.java else ExchangeGoodDetailsActivity::class.java
        assertEquals(page.name, next.component!!.className)
        assertEquals(first.id, next.getIntExtra("goods_id", 0))
    }

    @Test
    fun aFailedPageComesWithTheNextPullAndFollowingReloadsFromPageOne() = TestServer.use().withCopies("goods", 1, 10) { // 13 goods
        login()
        val shop = screens.start(MerchantActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), MerchantActivity::class.java).putExtra("shop_id", 1))
        val goods = shop.findViewById<RecyclerView>(R.id.recycler)
        waitFor("page 1") { goods.adapter!!.itemCount == 10 }
        // failNext makes the next request to this path fail, so the first pull-up gets an error.
        TestServer.server.failNext("goods/shopGoodsList")
        pullUp(shop.findViewById(R.id.refreshLayout))
        // On that error the list is no longer shown.
        waitFor("error") { goods.visibility != View.VISIBLE }
        pullUp(shop.findViewById(R.id.refreshLayout))
        // The second pull asks for page 2 again rather than skipping ahead, so the list comes back
        // with all 13 goods.
        waitFor("page 2") { goods.visibility == View.VISIBLE && goods.adapter!!.itemCount == 13 }

        shop.findViewById<View>(R.id.btn1).performClick()
        waitFor("followed") { shop.findViewById<View>(R.id.btn2).visibility == View.VISIBLE }
        // Following reloads from page one, so the 13 rows drop back to 10.
        assertEquals(10, goods.adapter!!.itemCount)
    }
}
