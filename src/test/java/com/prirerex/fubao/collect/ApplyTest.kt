/*
 * Robolectric tests for settle-in applications, run as a user logged in by setUp before each test.
 * form builds the application screen and fills every text field, leaving the image boxes empty.
 * pick feeds one temporary image file into a box through the shadow activity's result mechanism,
 * after granting the picker's permissions. Tests then tap commit and read the latest toast or the
 * finishing state, or go through the list screen, pausing and resuming its controller to see what
 * it reloads. The seeded application 小福的爱心小站, id 3, comes from the test server.
 */
package com.prirerex.fubao.collect

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.prirerex.fubao.MyApplication
import com.prirerex.fubao.R
import com.prirerex.fubao.TestServer
import com.prirerex.fubao.donation.pullUp
import com.prirerex.fubao.find
import com.prirerex.fubao.loginByPassword
import com.prirerex.fubao.row
import com.prirerex.fubao.ui.activity.my.apply.ApplyDetailsActivity
import com.prirerex.fubao.ui.activity.my.apply.MyApplyActivity
import com.prirerex.fubao.ui.activity.my.apply.ResidenceApplyActivity
import com.prirerex.fubao.view
import com.prirerex.fubao.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.withCopies
import java.io.File

/** Settle-in applications: the list, applying to settle in, viewing an application. */
@RunWith(RobolectricTestRunner::class)
class ApplyTest {

    @Before
    fun setUp() = loginByPassword()

    /**
     * The address is fixed; only name, user and mobile vary, which are the fields the refusal
     * tests probe.
     */
    private fun form(name: String, user: String, mobile: String): ResidenceApplyActivity {
        val form = Robolectric.buildActivity(ResidenceApplyActivity::class.java).setup().get()
        form.view<EditText>(R.id.et_company_name).setText(name)
        form.view<EditText>(R.id.et_username).setText(user)
        form.view<EditText>(R.id.et_mobile).setText(mobile)
        form.view<EditText>(R.id.et_address).setText("西湖区文三路 2 号")
        return form
    }

    /** Grants the picker's permissions, taps the add tile of [box] and answers the picker with one image file. */
    private fun pick(form: Activity, box: Int) {
        shadowOf(form.application).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA)
        // The box's last child is its add tile; a picked image goes before it, as the child count
        // of 2 in the first test shows.
        val tiles = form.view<ViewGroup>(box)
        tiles.getChildAt(tiles.childCount - 1).findViewById<android.view.View>(R.id.choose_img).performClick()
        val file = File.createTempFile("licence", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // The tap queued a startActivityForResult; echoing its intent in receiveResult matches the
        // request code the screen waits for.
        val request = shadowOf(form).nextStartedActivityForResult
        shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    @Test
    fun anApplicationSubmittedIsListedAfterwards() {
        val list = Robolectric.buildActivity(MyApplyActivity::class.java).setup()
        val recycler = list.get().view<android.support.v7.widget.RecyclerView>(R.id.recycler)
        // Confirms the seeded application is listed before leaving the list.
        row(recycler, "小福的爱心小站")
        list.get().view<TextView>(R.id.btn).performClick()
        assertEquals(ResidenceApplyActivity::class.java.name, shadowOf(list.get()).nextStartedActivity.component!!.className)
        // Pause and stop mimic the list going behind the form; restart and resume below bring it
        // back, and the new row must then appear.
        list.pause().stop()

        val form = form("福宝测试小站", "小福", "13800000000")
        pick(form, R.id.img_flexbox_yyzz)
        assertEquals(2, form.view<ViewGroup>(R.id.img_flexbox_yyzz).childCount) // the image, then the add tile
        form.view<TextView>(R.id.commit).performClick()
        // A successful submit finishes the form.
        waitFor { form.isFinishing }
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast())

        list.restart().resume()
        row(recycler, "福宝测试小站")
    }

    @Test
    fun returningFromTheFormAfterPage2ListsEachApplicationOnce() = TestServer.use().withCopies("user_apply", 3, 10) {
        val list = Robolectric.buildActivity(MyApplyActivity::class.java).setup()
        val recycler = list.get().view<RecyclerView>(R.id.recycler)
        waitFor { recycler.adapter!!.itemCount == 10 }
        // Position 9 is the last row of page 1, scrolled to before pulling up.
        recycler.scrollToPosition(9)
        pullUp(list.get().view(R.id.refreshLayout))
        waitFor { recycler.adapter!!.itemCount > 10 }
        list.get().view<TextView>(R.id.btn).performClick()
        // The list comes back from the form; the loading text must be gone before the count is
        // read.
        list.pause().stop().restart().resume()
        val loading = find(list.get().window.decorView, "加载中…")!!
        waitFor { loading.visibility != View.VISIBLE }
        // Ten means the return reloaded page one in place of both pages instead of appending to
        // them.
        assertEquals(10, recycler.adapter!!.itemCount)
    }

    @Test
    fun anApplicationOpensWithItsDetails() {
        val list = Robolectric.buildActivity(MyApplyActivity::class.java).setup().get()
        row(list.view(R.id.recycler), "小福的爱心小站").performClick()
        val next = shadowOf(list).nextStartedActivity
        // The row passes the application's id 3 in the extra named id.
        assertEquals(3, next.getIntExtra("id", 0))
        // Building details from the same intent hands it that id.
        val details = Robolectric.buildActivity(ApplyDetailsActivity::class.java, next).setup().get()
        waitFor { details.view<TextView>(R.id.tv_company_name).text.toString() == "小福的爱心小站" }
        assertEquals("未审核", details.view<TextView>(R.id.tv_status).text.toString())
        assertEquals("13800000000", details.view<TextView>(R.id.tv_mobile).text.toString())
    }

    @Test
    fun aUserWithATypeCannotApplyAgain() {
        // type = 1 marks a user who already has a type, so the apply button must be disabled.
        val intent = Intent(MyApplication.context, MyApplyActivity::class.java).putExtra("type", 1)
        val list = Robolectric.buildActivity(MyApplyActivity::class.java, intent).setup().get()
        assertFalse(list.view<TextView>(R.id.btn).isEnabled)
    }

    @Test
    fun aBlankNameIsRefused() {
        // A single space is refused like an empty name.
        val form = form(" ", "小福", "13800000000")
        form.view<TextView>(R.id.commit).performClick()
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast())
        // The form stays open after a refusal.
        assertFalse(form.isFinishing)
    }

    @Test
    fun aWrongPhoneIsRefused() {
        // A seven-digit number fails the phone check.
        val form = form("福宝测试小站", "小福", "1380000")
        form.view<TextView>(R.id.commit).performClick()
        assertEquals("请输入正确的联系电话", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theBusinessLicenceIsRequired() {
        val form = form("福宝测试小站", "小福", "13800000000")
        // The image goes into img_flexbox, not the img_flexbox_yyzz box that the successful submit
        // filled, so 请上传营业执照 is still raised.
        pick(form, R.id.img_flexbox)
        form.view<TextView>(R.id.commit).performClick()
        assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun noPickerOpensWithoutThePermissions() {
        // No permission is granted in this test, so a tap on any box must start nothing.
        val form = Robolectric.buildActivity(ResidenceApplyActivity::class.java).setup().get()
        for (box in listOf(R.id.img_flexbox, R.id.img_flexbox_yyzz, R.id.img_flexbox_spxk)) {
            // Child 0 of an empty box is its add tile.
            form.view<ViewGroup>(box).getChildAt(0).findViewById<android.view.View>(R.id.choose_img).performClick()
            // nextStartedActivityForResult is null when nothing was started for a result.
            assertNull(shadowOf(form).nextStartedActivityForResult)
        }
    }
}
