/*
 * Covers the purchase screens under Robolectric against the test server: the whole-order list and
 * details, the PDF attachment, the procurement form, and the purchase tab fragment. The form tests
 * go through its type sheet, date dialog, country result and city-picker dialog. Tests either call
 * TestServer.use() or log in, build the activity directly with the extras it reads, and act on
 * views through the shared view and row helpers, polling with waitFor. Activities started for a
 * result, the country list and the gallery, are never run. The test takes the started Intent from
 * the shadow and hands back a result it builds itself with receiveResult. The private cities
 * helper repeats that round trip and opens the city dialog; all walks a view tree for the date
 * dialog.
 */
package com.prirerex.fubao.purchase

import android.content.Intent
import android.app.Dialog
import android.net.Uri
import android.support.v4.content.ContextCompat
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.NumberPicker
import android.widget.TextView
import com.prirerex.fubao.Constants
import com.prirerex.fubao.R
import com.prirerex.fubao.ScreenSteps.login
import com.prirerex.fubao.TestServer
import com.prirerex.fubao.find
import com.prirerex.fubao.net.RetrofitManager
import com.prirerex.fubao.newMobile
import com.prirerex.fubao.row
import com.prirerex.fubao.ui.activity.home.ProcurementActivity
import com.prirerex.fubao.ui.activity.home.purchase.PurchaseDetailsActivity
import com.prirerex.fubao.ui.activity.home.purchase.PurchaseListActivity
import com.prirerex.fubao.ui.activity.home.purchase.PurchaseMoreActivity
import com.prirerex.fubao.ui.activity.home.purchase.PurchasePdfActivity
import com.prirerex.fubao.ui.activity.login.AllCountryActivity
import com.prirerex.fubao.ui.adapter.home.PruchaseItemAdapter
import com.prirerex.fubao.ui.fragment.purchase.PurchaseFragment
import com.prirerex.fubao.view
import com.prirerex.fubao.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Purchases: lists, details, the attachment, the procurement form with its city picker, the purchase tab. */
@RunWith(RobolectricTestRunner::class)
class PurchaseTest {

    @Test
    fun wholeOrderListOpensDetails() {
        TestServer.use()
        // The tapped row is checked only through the Intent it starts, which must target the
        // details screen with purchase id 1.
        val list = Robolectric.buildActivity(PurchaseMoreActivity::class.java, Intent().putExtra("type", 1)).setup().get()
        row(list.view(R.id.recycler), "日本进口抹茶粉").performClick()
        val next = shadowOf(list).nextStartedActivity
        assertEquals(PurchaseDetailsActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra("id", 0))
    }

    @Test
    fun detailsShowTheRequestAndSayWhenThereIsNoAttachment() {
        TestServer.use()
        // Purchase 1 is expected to have no attachment, so tapping pdf_tv only shows the
        // no-attachment toast.
        val details = Robolectric.buildActivity(PurchaseDetailsActivity::class.java, Intent().putExtra("id", 1)).setup().get()
        waitFor { details.view<TextView>(R.id.co_name).text.toString() == "阳光贸易" }
        assertEquals("500", details.view<TextView>(R.id.num).text.toString())
        assertEquals("东京都新宿区", details.view<TextView>(R.id.city_tv).text.toString())
        details.view<View>(R.id.pdf_tv).performClick()
        assertEquals("暂无附件", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun attachmentThatCannotBeDownloadedIsReported() {
        // The URL names a file the server does not serve, so the download fails and the data-error
        // toast is awaited.
        val url = TestServer.use().url() + "uploads/none.pdf"
        Robolectric.buildActivity(PurchasePdfActivity::class.java, Intent().putExtra("file_urls", url)).setup()
        waitFor { ShadowToast.getTextOfLatestToast() == "数据错误" }
    }

    @Test
    fun attachmentIsDownloadedAndShown() {
        TestServer.use()
        val details = Robolectric.buildActivity(PurchaseDetailsActivity::class.java, Intent().putExtra("id", 2)).setup().get()
        waitFor { details.view<TextView>(R.id.co_name).text.toString() == "乐享生活馆" }
        details.view<View>(R.id.pdf_tv).performClick()
        val open = shadowOf(details).nextStartedActivity
        // The details screen starts the PDF screen, and that Intent is launched by hand with the
        // extras the details screen put in it.
        val pdf = Robolectric.buildActivity(PurchasePdfActivity::class.java, open).setup().get()
        // The downloaded file goes to the pager; Robolectric has no PdfRenderer (pdfium), so its pages stay uncounted.
        waitFor { pdf.findViewById<ViewPager>(R.id.pdfViewPager)?.adapter != null }
        // The download is verified on disk: the cached purchase2.pdf must begin with the PDF
        // header text.
        assertTrue(File(pdf.cacheDir, "purchase2.pdf").readText().startsWith("%PDF-1.4"))
    }

    @Test
    fun procurementFormAsksForTheTypeFirst() {
        TestServer.use()
        val form = Robolectric.buildActivity(ProcurementActivity::class.java).setup().get()
        // With nothing chosen, saving asks for the type first and the city row asks for a country;
        // both refusals are immediate toasts.
        form.view<View>(R.id.save_to_use).performClick()
        assertEquals("请选择采购类型", ShadowToast.getTextOfLatestToast())
        form.view<View>(R.id.city_lay).performClick()
        assertEquals("请选择国家", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun procurementIsPublished() {
        login()
        val form = Robolectric.buildActivity(ProcurementActivity::class.java).setup().get()
        form.view<View>(R.id.type_lay).performClick()
        // The type choices appear as a ListView inside rl. The first ListView child is taken and
        // item 1 is tapped, which the form must show as single item.
        val sheet = form.view<android.view.ViewGroup>(R.id.rl).let { rl -> (0 until rl.childCount).map { rl.getChildAt(it) }.first { it is ListView } as ListView }
        shadowOf(sheet).performItemClick(1)
        assertEquals("单品", form.view<TextView>(R.id.type_tv).text.toString())
        // The text fields are filled by id with fixed values before the date, country and city are
        // set.
        listOf(R.id.place to "日本", R.id.price to "30", R.id.co_name to "测试公司", R.id.pro_name to "测试抹茶",
            R.id.num to "20", R.id.mail_et to "t@example.com", R.id.des to "食品级", R.id.port to "上海港", R.id.address to "浦东")
            .forEach { (id, text) -> form.view<EditText>(id).setText(text) }
        form.view<View>(R.id.time_lay).performClick()
        val date = ShadowDialog.getLatestDialog().window!!.decorView
        // The pickers are found by walking the date dialog with all: the first NumberPicker is
        // moved on by one and the last Button in tree order is pressed.
        all(date).filterIsInstance<NumberPicker>().first().let { it.value = it.value + 1 }
        all(date).filterIsInstance<Button>().last().performClick()
        form.view<View>(R.id.country_lay).performClick()
        // The country list is started for a result and never run. The test replies with
        // RESULT_CODE_1 and co_id and co_name extras.
        val pick = shadowOf(form).nextStartedActivityForResult
        assertEquals(AllCountryActivity::class.java.name, pick.intent.component!!.className)
        shadowOf(form).receiveResult(pick.intent, Constants.RESULT_CODE_1, Intent().putExtra("co_id", 1).putExtra("co_name", "日本"))
        form.view<View>(R.id.city_lay).performClick()
        // The city dialog counts as ready once its left (province) list exists. The chosen text
        // then shows the province followed by the city.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.left) != null }
        val cities = ShadowDialog.getLatestDialog()
        val right = cities.findViewById<RecyclerView>(R.id.right)
        row(right, "涩谷区").performClick()
        cities.findViewById<View>(R.id.confirm).performClick()
        waitFor { form.view<TextView>(R.id.city_tv).text.toString() == "东京都涩谷区" }
        form.view<View>(R.id.save_to_use).performClick()
        // Saving with every field set except an image is refused with the upload-image toast.
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast())
        // A small temp PNG file is the picked image. The permissions are granted before choose_img
        // is tapped so that the tap can go on to start the gallery.
        val img = File.createTempFile("pick", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(form.application).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA)
        form.view<View>(R.id.choose_img).performClick()
        // The gallery request is polled for rather than read right after the click.
        waitFor { shadowOf(form).peekNextStartedActivityForResult() != null }
        val gallery = shadowOf(form).nextStartedActivityForResult
        shadowOf(form).receiveResult(gallery.intent, android.app.Activity.RESULT_OK, Intent().setData(Uri.fromFile(img)))
        form.view<View>(R.id.save_to_use).performClick()
        waitFor { form.isFinishing }
        // Publishing is confirmed on the server: the user's own list (is_mine 1, type 0) must have
        // the new goods as its first item.
        val mine = RetrofitManager.service.getPurchaseList(hashMapOf<String, Any>("is_mine" to 1, "type" to 0, "page" to 1)).blockingFirst()
        assertEquals("测试抹茶", mine.data.data!![0].goods_name)
    }

    @Test
    fun anotherCountryClearsTheCityChosenBefore() {
        login()
        val form = Robolectric.buildActivity(ProcurementActivity::class.java).setup().get()
        // The same country round trip as cities(), without opening the picker.
        fun country(id: Int, name: String) {
            form.view<View>(R.id.country_lay).performClick()
            val pick = shadowOf(form).nextStartedActivityForResult
            shadowOf(form).receiveResult(pick.intent, Constants.RESULT_CODE_1, Intent().putExtra("co_id", id).putExtra("co_name", name))
        }
        country(1, "日本")
        form.view<View>(R.id.city_lay).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.left) != null }
        val cities = ShadowDialog.getLatestDialog()
        row(cities.findViewById<RecyclerView>(R.id.right), "涩谷区").performClick()
        cities.findViewById<View>(R.id.confirm).performClick()
        waitFor { form.view<TextView>(R.id.city_tv).text.toString() == "东京都涩谷区" }
        country(2, "法国")
        // Choosing another country must empty city_tv instead of keeping the previous country's
        // city.
        assertEquals("", form.view<TextView>(R.id.city_tv).text.toString())
    }

    @Test
    fun purchaseTabShowsItsListAndSwitchesToManaging() {
        login("13800000017")
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment at once, so its views exist for the lookups. Tapping
        // edit must change its text to the complete label and show a view with the dazongqingdan
        // string.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, PurchaseFragment.getInstance("")).commitNow()
        val edit = host.findViewById<TextView>(R.id.edit)
        edit.performClick()
        assertEquals(host.getString(R.string.common_complete), edit.text.toString())
        assertTrue(find(host.window.decorView, host.getString(R.string.dazongqingdan)) != null)
    }

    @Test
    fun purchaseHomeShowsTheSingleItemPurchasesInTheirSection() {
        TestServer.use()
        // The expected ids and their order come straight from the API's list2, so the section must
        // show exactly those items in that order.
        val singles = RetrofitManager.service.purchaseList(hashMapOf<String, Any>()).blockingFirst().data.list2!!.map { it.id }
        val home = Robolectric.buildActivity(PurchaseListActivity::class.java).setup().get()
        val page = home.findViewById<RecyclerView>(R.id.recycler)
        var section: View? = null
        waitFor {
            page.scrollToPosition(page.adapter!!.itemCount - 1) // below 整单, which other tests' purchases lengthen
            section = find(home.window.decorView, home.getString(R.string.danpincaigou)); section != null
        }
        // The section is found by its heading text, and its recycler two parents up, which ties
        // the test to that layout nesting.
        val rows = (section!!.parent.parent as View).findViewById<RecyclerView>(R.id.recycler)
        val shown = rows.adapter as PruchaseItemAdapter
        assertEquals(singles, (0 until shown.itemCount).map { shown.getItem(it).id })
    }

    @Test
    fun bulkListShowsTheCartLines() {
        login(newMobile())
        // Adds one cart line of 3 units through the API after logging in with newMobile(); the
        // line is then checked for SKU, price with the currency prefix, and quantity.
        RetrofitManager.service.addGoods(hashMapOf<String, Any>("goods_id" to 1, "sku_id" to 2, "buys_num" to 3)).blockingFirst()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, PurchaseFragment.getInstance("")).commitNow()
        // The fragment's recycler is awaited before row scans it.
        waitFor { host.findViewById<RecyclerView>(R.id.recycler) != null }
        val line = row(host.findViewById(R.id.recycler), "蓝牙耳机")
        assertEquals("黑色 降噪版", line.findViewById<TextView>(R.id.sku).text.toString())
        assertEquals(host.getString(R.string.money_tip) + "259.00", line.findViewById<TextView>(R.id.price).text.toString())
        assertEquals("3", line.findViewById<TextView>(R.id.num).text.toString())
    }

    @Test
    fun cityPickerKeepsOneCityAndDropsItOnAnotherProvince() {
        TestServer.use()
        val form = Robolectric.buildActivity(ProcurementActivity::class.java).setup().get()
        val cities = cities(form, 1, "日本")
        val right = cities.findViewById<RecyclerView>(R.id.right)
        row(right, "新宿区").performClick()
        // After a second city is tapped, only that city may carry colorPrimary, so the picker
        // keeps a single city.
        row(right, "涩谷区").performClick()
        val chosen = ContextCompat.getColor(form, R.color.colorPrimary)
        waitFor { (row(right, "涩谷区") as TextView).currentTextColor == chosen }
        assertTrue((row(right, "新宿区") as TextView).currentTextColor != chosen)
        // Switching province drops the chosen city, so confirming asks for a city until one of the
        // new province is tapped; the result joins province and city names.
        row(cities.findViewById(R.id.left), "大阪府").performClick()
        cities.findViewById<View>(R.id.confirm).performClick()
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast())
        row(right, "大阪市").performClick()
        cities.findViewById<View>(R.id.confirm).performClick()
        waitFor { form.view<TextView>(R.id.city_tv).text.toString() == "大阪府大阪市" }
    }

    @Test
    fun cityPickerTakesACityWhenTheFirstProvinceHasNone() {
        TestServer.use()
        val form = Robolectric.buildActivity(ProcurementActivity::class.java).setup().get()
        // Country 3's first province has no cities, as the test name says, so a city is taken only
        // after a province that has some is chosen.
        val cities = cities(form, 3, "美国")
        row(cities.findViewById(R.id.left), "加利福尼亚").performClick()
        row(cities.findViewById(R.id.right), "洛杉矶").performClick()
        cities.findViewById<View>(R.id.confirm).performClick()
        waitFor { form.view<TextView>(R.id.city_tv).text.toString() == "加利福尼亚洛杉矶" }
    }

    @Test
    fun cityPickerDropsTheCitiesOfAProvinceOnOneWithout() {
        TestServer.use()
        val form = Robolectric.buildActivity(ProcurementActivity::class.java).setup().get()
        val cities = cities(form, 3, "美国")
        val right = cities.findViewById<RecyclerView>(R.id.right)
        row(cities.findViewById(R.id.left), "加利福尼亚").performClick()
        row(right, "洛杉矶")
        // Moving to a province without cities must empty the right list, and confirming then sets
        // the province alone.
        row(cities.findViewById(R.id.left), "哥伦比亚特区").performClick()
        assertEquals(0, right.adapter!!.itemCount)
        cities.findViewById<View>(R.id.confirm).performClick()
        waitFor { form.view<TextView>(R.id.city_tv).text.toString() == "哥伦比亚特区" }
    }

    /** Picks the country as AllCountryActivity returns it and opens the procurement form's city picker. */
    private fun cities(form: ProcurementActivity, coId: Int, coName: String): Dialog {
        form.view<View>(R.id.country_lay).performClick()
        val pick = shadowOf(form).nextStartedActivityForResult
        shadowOf(form).receiveResult(pick.intent, Constants.RESULT_CODE_1, Intent().putExtra("co_id", coId).putExtra("co_name", coName))
        form.view<View>(R.id.city_lay).performClick()
        // The dialog counts as open once its left list can be found in the latest dialog.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.left) != null }
        return ShadowDialog.getLatestDialog()
    }

    /**
     * Returns v and all its descendants depth-first, each group before its children, so first()
     * and last() over the result pick views in tree order.
     */
    private fun all(v: View): List<View> =
        if (v is android.view.ViewGroup) listOf(v) + (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else listOf(v)
}
