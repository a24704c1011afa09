/*
 * Robolectric tests for the Donation tab's form, using this package's helpers newUser, open, pick,
 * rows and closeAll, with closeAll run after every test. The main test taps confirm on the empty
 * form and, after each refusal toast, fills only the field that toast names. Each check is thus
 * reached once, in the order the form validates. Region and weight come from dialogs answered with
 * pick; the image comes back through the shadow activity's result. After 捐赠成功, the test follows
 * the success page into my donations and reads the new item there.
 */
package com.prirerex.fubao.donation

import com.prirerex.fubao.waitFor
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.prirerex.fubao.R
import com.prirerex.fubao.ui.activity.MainActivity
import com.prirerex.fubao.ui.activity.my.MyDonationActivity
import com.prirerex.fubao.ui.activity.my.order.EvaluateSuccessActivity
import com.prirerex.fubao.ui.fragment.donation.DonationFragment
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The Donation tab's form answers its eight checks in order, donates, and the item shows in my donations. */
@RunWith(RobolectricTestRunner::class)
class DonateIdleItemTest {

    @After
    fun closeScreens() = closeAll()

    @Test
    fun donateAnIdleItemThenFindItInMyDonations() {
        newUser()
        val main = open(MainActivity::class.java)
        // Tab 2 is the Donation tab; its fragment carries the tag purchase.
        main.findViewById<ViewGroup>(R.id.tab_layout).getChildAt(2).performClick()
        waitFor { main.supportFragmentManager.findFragmentByTag("purchase") != null }
        val form = main.supportFragmentManager.findFragmentByTag("purchase")!!.view!!
        fun tap(id: Int) = form.findViewById<View>(id).performClick()
        // Reads the newest toast right after the tap, so each call sees the message that tap
        // produced.
        fun expect(message: String) { tap(R.id.confirm); assertEquals(message, ShadowToast.getTextOfLatestToast()) }

        expect("请输入标题"); form.findViewById<EditText>(R.id.title).setText("九成新台灯")
        expect("请输入价格"); form.findViewById<EditText>(R.id.et_price).setText("30")
        expect("请输入真实姓名"); form.findViewById<EditText>(R.id.et_real_name).setText("张三")
        // Region takes three dialog picks, 3 then 0 then 1, which give 浙江省杭州市西湖区 as the second
        // test shows.
        expect("请选择地区"); tap(R.id.tv_region); pick(3); pick(0); pick(1)
        expect("请输入详细地址"); form.findViewById<EditText>(R.id.et_address).setText("文三路 8 号")
        expect("请输入联系方式"); form.findViewById<EditText>(R.id.et_phone).setText("13700000000")
        // The current dialog is kept so the wait below can tell when the weight dialog has
        // replaced it.
        expect("请选择物品重量"); val last = ShadowAlertDialog.getLatestAlertDialog()
        tap(R.id.rl_weight); waitFor { ShadowAlertDialog.getLatestAlertDialog() !== last }; pick(0)
        expect("请上传至少一张捐赠物品图片")

        shadowOf(main.application).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA)
        tap(R.id.choose_img)
        // With permissions granted just above, the tap starts the picker for a result.
        val picker = shadowOf(main).nextStartedActivityForResult
        // 64 bytes in the cache dir give a readable file behind the Uri.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "lamp.jpg").apply { writeBytes(ByteArray(64) { 1 }) }
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        tap(R.id.confirm)
        waitFor { ShadowToast.getTextOfLatestToast() == "捐赠成功" }
        val success = shadowOf(main).nextStartedActivity
        assertEquals(2, success.getIntExtra("type", 0))

        val page = open(EvaluateSuccessActivity::class.java, success)
        page.findViewById<View>(R.id.btn1).performClick()
        val mine = open(MyDonationActivity::class.java, shadowOf(page).nextStartedActivity)
        // My donations opens on tab 1, where the new item is listed.
        assertEquals(1, mine.findViewById<ViewPager>(R.id.viewpager).currentItem)
        // FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>, so this
        // finds the fragment of page 1.
        waitFor { mine.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.viewpager}:1") != null }
        val list = mine.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.viewpager}:1")!!.view!!
        // The new donation is expected in the first row.
        assertEquals("九成新台灯", rows(list.findViewById<RecyclerView>(R.id.recycler))[0].findViewById<TextView>(R.id.for_sale_goods_name).text)
    }

    @Test
    fun theFormRecreatedByTheSystemPicksARegion() {
        newUser()
        val host = open(FragmentActivity::class.java)
        // The fragment is added to a bare host, so the region picker is tested outside
        // MainActivity.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, DonationFragment()).commitNow()
        host.findViewById<View>(R.id.tv_region).performClick(); pick(3); pick(0); pick(1)
        assertEquals("浙江省杭州市西湖区", host.findViewById<TextView>(R.id.tv_region).text.toString())
    }

    @Test
    fun theTypePickerOffersTheCategoriesAfterAWeight() {
        newUser()
        val main = open(MainActivity::class.java)
        main.findViewById<ViewGroup>(R.id.tab_layout).getChildAt(2).performClick()
        waitFor { main.supportFragmentManager.findFragmentByTag("purchase") != null }
        val form = main.supportFragmentManager.findFragmentByTag("purchase")!!.view!!
        var last = ShadowAlertDialog.getLatestAlertDialog()
        // A weight is picked first, because the test's premise is that the type picker offers
        // categories only after a weight.
        form.findViewById<View>(R.id.rl_weight).performClick(); waitFor { ShadowAlertDialog.getLatestAlertDialog() !== last }; pick(0)
        last = ShadowAlertDialog.getLatestAlertDialog()
        // Index 1 of the type dialog is 书籍.
        form.findViewById<View>(R.id.tv_type).performClick(); waitFor { ShadowAlertDialog.getLatestAlertDialog() !== last }; pick(1)
        assertEquals("书籍", form.findViewById<TextView>(R.id.tv_type).text.toString())
    }
}
