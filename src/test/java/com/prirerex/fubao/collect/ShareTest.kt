/*
 * Robolectric tests for the share button on product 1's details screen, for a logged-in user.
 * product opens that screen and waits until its title reads 蓝牙耳机, so goodsInfo is loaded before
 * any tap. With the storage permission granted, the share board opens as an alert dialog listing
 * four platforms; without it, only a refusal toast appears. The link handed to QQ is fetched from
 * the test server to check that it names the product.
 */
package com.prirerex.fubao.collect

import android.Manifest
import android.content.Intent
import android.widget.TextView
import com.prirerex.fubao.MyApplication
import com.prirerex.fubao.R
import com.prirerex.fubao.TestServer
import com.prirerex.fubao.loginByPassword
import com.prirerex.fubao.ui.activity.home.ProductDetailsActivity
import com.prirerex.fubao.view
import com.prirerex.fubao.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.net.URL

/** Sharing a product: the share board (Umeng stand-in) after the storage permission. */
@RunWith(RobolectricTestRunner::class)
class ShareTest {

    @Before
    fun setUp() = loginByPassword()

    private fun product(): ProductDetailsActivity {
        val intent = Intent(MyApplication.context, ProductDetailsActivity::class.java).putExtra("goods_id", 1)
        val activity = Robolectric.buildActivity(ProductDetailsActivity::class.java, intent).setup().get()
        // The title is set from the server reply, so a match means goodsInfo has arrived.
        waitFor { activity.view<TextView>(R.id.tv_product_detail_title).text.toString() == "蓝牙耳机" }
        return activity
    }

    @Test
    fun theShareBoardOffersThePlatforms() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        product().view<android.view.View>(R.id.iv_share).performClick()
        val board = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        // Order matters: index 2, clicked below, is QQ.
        assertEquals(listOf("微信", "微信朋友圈", "QQ", "QQ空间"), board.items.map { it.toString() })
        board.clickOnItem(2) // QQ: a web link to the product is handed to the share service
    }

    @Test
    fun theSharedLinkOpensAPageNamingTheProduct() {
        val link = product().goodsInfo.qqurl // what QQ and QZone are handed
        // The link is the failure message, so a wrong host is shown in the report.
        assertTrue(link, link.startsWith(TestServer.server.url()))
        // readText makes a real HTTP GET to the test server.
        assertTrue(URL(link).readText().contains("蓝牙耳机"))
    }

    @Test
    fun withoutTheStoragePermissionNothingIsShared() {
        product().view<android.view.View>(R.id.iv_share).performClick()
        // No permission is granted in this test.
        assertEquals("拒绝权限", ShadowToast.getTextOfLatestToast())
    }
}
