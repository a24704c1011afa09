/*
 * Covers the brand screens against the test server, mostly by driving each form as a user would
 * and reading the result back through the API. fill sets EditText fields by id, and pickJapan
 * answers the country picker by hand with the RESULT_CODE_1 result and extras that
 * countryPickerReturnsTheChosenCountry checks from the picker's side. Tests that submit a form log
 * in with their own mobile number, so historyApplication lists that test's application at index 0.
 * Tests that check a refusal only need the server and stop at the first toast the form shows.
 */
package com.prirerex.fubao.brand

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import com.prirerex.fubao.Constants
import com.prirerex.fubao.R
import com.prirerex.fubao.ScreenSteps.login
import com.prirerex.fubao.ScreenSteps.page
import com.prirerex.fubao.TestServer
import com.prirerex.fubao.find
import com.prirerex.fubao.net.RetrofitManager
import com.prirerex.fubao.row
import com.prirerex.fubao.ui.activity.brand.BrandDetailsH5Activity
import com.prirerex.fubao.ui.activity.brand.BrandInActivity
import com.prirerex.fubao.ui.activity.brand.BrandOneInActivity
import com.prirerex.fubao.ui.activity.brand.BrandTypeActivity
import com.prirerex.fubao.ui.activity.login.AllCountryActivity
import com.prirerex.fubao.ui.activity.my.ApplicationDetailsActivity
import com.prirerex.fubao.ui.activity.my.ApplicationInActivity
import com.prirerex.fubao.ui.activity.my.ApplyHisActivity
import com.prirerex.fubao.view
import com.prirerex.fubao.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Brands: lists, brand page, join-in and agent forms, the country picker, applications. */
@RunWith(RobolectricTestRunner::class)
class BrandTest {

    /**
     * Each pair is a view id and its text, set in the order given.
     */
    private fun fill(form: android.app.Activity, vararg fields: Pair<Int, String>) =
        fields.forEach { (id, text) -> form.view<EditText>(id).setText(text) }

    /** Taps the country row and answers the picker with Japan, as AllCountryActivity does. */
    private fun pickJapan(form: android.app.Activity) {
        form.view<View>(R.id.country_lay).performClick()
        val request = shadowOf(form).nextStartedActivityForResult
        assertEquals(AllCountryActivity::class.java.name, request.intent.component!!.className)
        // co_id and co_name are the extras the picker puts in its result; the form must show the
        // name it receives.
        shadowOf(form).receiveResult(request.intent, Constants.RESULT_CODE_1, Intent().putExtra("co_id", 1).putExtra("co_name", "日本"))
        assertEquals("日本", form.view<TextView>(R.id.country_name).text.toString())
    }

    @Test
    fun oemListOpensABrandPage() {
        TestServer.use()
        val list = Robolectric.buildActivity(BrandTypeActivity::class.java, Intent().putExtra("type", 1)).setup().get()
        // The first call only checks that this row exists; the second finds a different row and
        // opens it.
        row(list.view(R.id.recycler), "加州厨房")
        row(list.view(R.id.recycler), "山水声学").performClick()
        val next = shadowOf(list).nextStartedActivity
        assertEquals(BrandDetailsH5Activity::class.java.name, next.component!!.className)
        // The id passed on comes from the tapped row, 1 for this brand.
        assertEquals(1, next.getIntExtra("id", 0))
    }

    @Test
    fun searchModeNarrowsTheListToAKeyword() {
        TestServer.use()
        val list = Robolectric.buildActivity(BrandTypeActivity::class.java, Intent().putExtra("isSearch", true)).setup().get()
        val search = list.view<EditText>(R.id.search_title)
        assertEquals(View.VISIBLE, search.visibility)
        search.setText("棉")
        // Calling onEditorAction with IME_ACTION_SEARCH runs the search as the keyboard's search
        // key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val recycler = list.view<RecyclerView>(R.id.recycler)
        waitFor { recycler.adapter!!.itemCount == 1 }
        row(recycler, "普罗旺斯棉")
    }

    @Test
    fun brandPageShowsItsContent() {
        TestServer.use()
        val page = Robolectric.buildActivity(BrandDetailsH5Activity::class.java, Intent().putExtra("id", 2)).setup().get()
        // The page for brand id 2 must contain that brand's body text.
        assertTrue(page(page).contains("普罗旺斯棉：有机棉服饰。"))
    }

    @Test
    fun joinInIsSubmitted() {
        login("13611110001")
        val form = Robolectric.buildActivity(BrandInActivity::class.java).setup().get()
        fill(form, R.id.brand_name to "樱花文具", R.id.co_per to "王经理", R.id.co_phone to "13611110001",
                R.id.co_mail to "wang@example.com", R.id.co_name to "樱花贸易", R.id.co_code to "91310000X")
        pickJapan(form)
        form.view<View>(R.id.btn).performClick()
        // The form finishes after a successful submit; the toast is read only after that.
        waitFor { form.isFinishing }
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast())
        val mine = RetrofitManager.service.historyApplication(HashMap()).blockingFirst().data.data!!
        assertEquals("樱花贸易", mine[0].company)
        // The stored country is the name returned by the picker.
        assertEquals("日本", mine[0].country)
    }

    @Test
    fun joinInWithoutABrandNameIsRefused() {
        TestServer.use()
        val form = Robolectric.buildActivity(BrandInActivity::class.java).setup().get()
        form.view<View>(R.id.btn).performClick()
        assertEquals("请输入品牌名", ShadowToast.getTextOfLatestToast())
        // A refused submit leaves the form open.
        assertFalse(form.isFinishing)
    }

    @Test
    fun agentChoosesALevelAndIsSubmitted() {
        login("13611110002")
        val form = Robolectric.buildActivity(BrandOneInActivity::class.java,
                Intent().putExtra("id", 1).putExtra("name", "山水声学")).setup().get()
        assertEquals("山水声学", form.view<EditText>(R.id.brand_name).text.toString())
        // The brand comes from the intent extras, and the field is locked against edits.
        assertFalse(form.view<EditText>(R.id.brand_name).isEnabled)
        pickJapan(form)
        fill(form, R.id.co_per to "李经理", R.id.co_phone to "13611110002", R.id.co_mail to "li@example.com",
                R.id.co_name to "山水代理", R.id.co_code to "91310000Y")
        val rl = form.view<RelativeLayout>(R.id.rl)
        val children = rl.childCount
        // A tap before the levels have arrived adds nothing to rl, so the tap is repeated until
        // the sheet shows up as a new child.
        waitFor {
            form.view<View>(R.id.level_lay).performClick() // opens the sheet once the levels have come
            rl.childCount > children
        }
        // The sheet is taken as the last child of rl, the one that was just added.
        val sheet = rl.getChildAt(rl.childCount - 1) as ListView
        // Position 1 is the second level in the sheet; its label must appear in level_name.
        sheet.performItemClick(null, 1, 0)
        assertEquals("省级代理", form.view<TextView>(R.id.level_name).text.toString())
        form.view<View>(R.id.btn).performClick()
        waitFor { form.isFinishing }
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast())
        val mine = RetrofitManager.service.historyApplication(HashMap()).blockingFirst().data.data!!
        assertEquals("山水代理", mine[0].company)
    }

    @Test
    fun agentWithoutACountryIsRefused() {
        TestServer.use()
        val form = Robolectric.buildActivity(BrandOneInActivity::class.java,
                Intent().putExtra("id", 1).putExtra("name", "山水声学")).setup().get()
        form.view<View>(R.id.btn).performClick()
        assertEquals("请选择国家", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun countryPickerReturnsTheChosenCountry() {
        TestServer.use()
        val picker = Robolectric.buildActivity(AllCountryActivity::class.java).setup().get()
        val list = picker.view<ListView>(R.id.lv_contact)
        // The test server offers three countries, and the adapter is null until they have loaded.
        waitFor { list.adapter != null && list.adapter.count == 3 }
        // The row is found by its text, so the test does not depend on the order of the list.
        val france = (0 until list.adapter.count).first { find(list.adapter.getView(it, null, list), "法国") != null }
        list.performItemClick(null, france, 0)
        assertTrue(picker.isFinishing)
        assertEquals(Constants.RESULT_CODE_1, shadowOf(picker).resultCode)
        // The id for this country on the test server is 2.
        assertEquals(2, shadowOf(picker).resultIntent.getIntExtra("co_id", 0))
        assertEquals("法国", shadowOf(picker).resultIntent.getStringExtra("co_name"))
    }

    @Test
    fun applicationHistoryOpensAnApplication() {
        login("13611110003")
        // The application is made through the API with country id 2, so the details screen must
        // turn that id back into the country's name.
        RetrofitManager.service.brandJoinin(hashMapOf<String, Any>("brand_name" to "樱花文具", "country" to 2,
                "name" to "赵经理", "mobile" to "13611110003", "email" to "", "company" to "樱花法国", "code" to "C01")).blockingFirst()
        val list = Robolectric.buildActivity(ApplyHisActivity::class.java).setup().get()
        row(list.view(R.id.recycler), "樱花法国").performClick()
        val next = shadowOf(list).nextStartedActivity
        assertEquals(ApplicationDetailsActivity::class.java.name, next.component!!.className)

        val details = Robolectric.buildActivity(ApplicationDetailsActivity::class.java, next).setup().get()
        // The details load after setup; the company name showing marks the load as done.
        waitFor { details.view<TextView>(R.id.co_name).text.toString() == "樱花法国" }
        assertEquals("樱花文具", details.view<TextView>(R.id.brand_name).text.toString())
        assertEquals("法国", details.view<TextView>(R.id.country_name).text.toString())
        assertEquals("赵经理", details.view<TextView>(R.id.co_per).text.toString())
    }

    @Test
    fun settleInFormAsksForImagesLast() {
        TestServer.use()
        val form = Robolectric.buildActivity(ApplicationInActivity::class.java).setup().get()
        fill(form, R.id.co_name to "福宝小店", R.id.co_per to "钱店长", R.id.co_phone to "13611110004",
                R.id.co_county to "日本", R.id.co_port to "横滨港", R.id.co_address to "横滨市中区 1-1")
        form.view<View>(R.id.btn).performClick()
        assertEquals("上传图片", ShadowToast.getTextOfLatestToast())
        // With every text field filled, the form refuses for want of images, and img_flexbox holds
        // a single child, so no image has been added.
        assertEquals(1, form.view<android.view.ViewGroup>(R.id.img_flexbox).childCount) // the add tile
    }

    @Test
    fun settleInFormWithoutACompanyIsRefused() {
        TestServer.use()
        val form = Robolectric.buildActivity(ApplicationInActivity::class.java).setup().get()
        form.view<View>(R.id.btn).performClick()
        assertEquals("请输入公司名称", ShadowToast.getTextOfLatestToast())
    }
}
