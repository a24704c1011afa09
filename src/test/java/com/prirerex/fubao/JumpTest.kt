/*
 * Drives the top-level jump with banners built in code and reads each started intent from the
 * Robolectric shadow of a plain activity. For each jump type it checks the screen class and the
 * extras that must come with it. A type with no screen must start nothing.
 */
package com.prirerex.fubao

import android.app.Activity
import com.prirerex.fubao.bean.BannerEntity
import com.prirerex.fubao.ui.activity.home.DonationGoodsDetailsActivity
import com.prirerex.fubao.ui.activity.home.ExchangeGoodDetailsActivity
import com.prirerex.fubao.ui.activity.home.HuoDongDetailsActivity
import com.prirerex.fubao.ui.activity.home.ProductDetailsActivity
import com.prirerex.fubao.ui.activity.my.H5UrlActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A banner opens its goods page by goods type, its activity or its web page; other types nothing. */
@RunWith(RobolectricTestRunner::class)
class JumpTest {

    /**
     * One activity serves as the caller for the whole test. nextStartedActivity takes intents off
     * its queue in order, so each check reads the intent from the jump just before it.
     */
    private val app = Robolectric.buildActivity(Activity::class.java).setup().get() // the callers' screens

    /**
     * Sets jump_type, jump_value and type, plus a fixed non-empty title.
     */
    private fun banner(jumpType: Int, value: String, type: Int = 0) = BannerEntity.DataBean().apply {
        jump_type = jumpType; jump_value = value; this.type = type; title = "t"
    }

    @Test
    fun eachJumpTypeOpensItsScreen() {
        val goods = listOf(ProductDetailsActivity::class.java, DonationGoodsDetailsActivity::class.java, ExchangeGoodDetailsActivity::class.java)
        // For jump type 1 the banner's type picks the screen: 0, 1 and 2 map to the goods screens
        // in list order, and the value "7" must arrive as the int extra goods_id.
        for ((type, screen) in goods.withIndex()) {
            jump(app, banner(1, "7", type))
            val started = shadowOf(app).nextStartedActivity
            assertEquals(screen.name, started.component!!.className)
            assertEquals(7, started.getIntExtra("goods_id", 0))
        }
        jump(app, banner(3, "2"))
        val activity = shadowOf(app).nextStartedActivity
        assertEquals(HuoDongDetailsActivity::class.java.name, activity.component!!.className)
        assertEquals(2, activity.getIntExtra("id", 0))
        jump(app, banner(4, "http://127.0.0.1/page"))
        val page = shadowOf(app).nextStartedActivity
        assertEquals(H5UrlActivity::class.java.name, page.component!!.className)
        assertEquals("http://127.0.0.1/page", page.getStringExtra("url"))
        // Jump type 2 must start nothing, so the queue is empty afterwards.
        jump(app, banner(2, "1"))
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
