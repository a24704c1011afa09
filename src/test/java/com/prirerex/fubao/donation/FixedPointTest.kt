/*
 * Tests fixed-point donation. It walks from the category list to a category's targets to one
 * target's details, and from there the button records an intent for the donation form. Each next
 * screen is opened by handing the intent that nextStartedActivity recorded to open(), so it gets
 * exactly the extras the previous screen set. Other tests page the target list, check that the
 * form validates its fields in a fixed order before donating, and edit an existing donation as its
 * donor. Results are confirmed through the user's donation list or the donation's record on the
 * server.
 */
package com.prirerex.fubao.donation

import com.prirerex.fubao.waitFor
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.prirerex.fubao.R
import com.prirerex.fubao.SEED
import com.prirerex.fubao.TestServer
import com.prirerex.fubao.net.RetrofitManager
import com.prirerex.fubao.ui.activity.home.DonationActivity
import com.prirerex.fubao.ui.activity.home.DonationPointDetailsActivity
import com.prirerex.fubao.ui.activity.home.FixedPointDonationActivity
import com.prirerex.fubao.ui.activity.home.FixedPointListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.withCopies

/** Fixed-point targets, donating to one (form checks in order), editing that donation. */
@RunWith(RobolectricTestRunner::class)
class FixedPointTest {

    @After
    fun closeScreens() = closeAll()

    /**
     * Builds the form's intent and applies the caller's extras. "id" is the target; when editing,
     * "isEdit" and "goods_id" are added.
     */
    private fun form(extras: Intent.() -> Unit) =
        open(DonationActivity::class.java, Intent(RuntimeEnvironment.getApplication(), DonationActivity::class.java).apply(extras))

    private fun DonationActivity.text(id: Int, value: String) = findViewById<EditText>(id).setText(value)

    @Test
    fun categoryThenTargetThenDetails() {
        TestServer.use()
        val cats = open(FixedPointDonationActivity::class.java)
        // rows waits for at least 3 category rows, so the books row is not searched for in a
        // partly loaded list.
        rows(cats.findViewById(R.id.recycler), 3).first { it.findViewById<TextView>(R.id.title).text == "书籍" }.performClick()
        val toList = shadowOf(cats).nextStartedActivity
        // The books category hands cid 4 to the target list.
        assertEquals(4, toList.getIntExtra("cid", 0))

        val list = open(FixedPointListActivity::class.java, toList)
        val row = rows(list.findViewById<RecyclerView>(R.id.recycler))[0]
        assertEquals("阳光希望小学", row.findViewById<TextView>(R.id.name).text)
        row.performClick()

        val details = open(DonationPointDetailsActivity::class.java, shadowOf(list).nextStartedActivity)
        waitFor { details.findViewById<TextView>(R.id.name).text == "阳光希望小学" }
        details.findViewById<View>(R.id.btn).performClick()
        val toForm = shadowOf(details).nextStartedActivity
        assertEquals(DonationActivity::class.java.name, toForm.component!!.className)
        assertEquals(1, toForm.getIntExtra("id", 0))
    }

    @Test
    fun pullingUpTheTargetsAppendsTheNextPage() = TestServer.use().withCopies("user_apply", 2, 10) { // 11 targets of 衣物
        val intent = Intent(RuntimeEnvironment.getApplication(), FixedPointListActivity::class.java).putExtra("cid", 3)
        val list = open(FixedPointListActivity::class.java, intent)
        val recycler = list.findViewById<RecyclerView>(R.id.recycler)
        rows(recycler)
        // Here the pull is sent to the refreshLayout view inside the activity. The ExchangeTest
        // pull instead goes to the fragment's root view.
        pullUp(list.findViewById(R.id.refreshLayout))
        waitFor { recycler.adapter!!.itemCount > 10 }
        assertEquals(11, recycler.adapter!!.itemCount)
    }

    @Test
    fun theFormChecksItsFieldsInOrderThenDonates() {
        login("13700000000")
        val a = form { putExtra("id", 1) }
        // Each pair holds the toast expected on confirm with the fields filled so far, and the
        // action that fills the field it names. The loop therefore proves the order name, price,
        // region, address, phone.
        val steps = listOf<Pair<String, () -> Unit>>("请输入捐赠物资名称" to { a.text(R.id.name, "儿童自行车") },
            "请输入价格" to { a.text(R.id.price, "80") },
            "请选择地区" to { a.findViewById<View>(R.id.tv_region).performClick(); pick(3); pick(0); pick(1) },
            "请输入详细地址" to { a.text(R.id.address, "文三路 8 号") }, "请输入联系方式" to { a.text(R.id.phone, "13700000000") })
        for ((message, fill) in steps) {
            a.findViewById<View>(R.id.confirm).performClick()
            assertEquals(message, ShadowToast.getTextOfLatestToast())
            fill()
        }
        // Once every text field is filled, the only check left is the image.
        a.findViewById<View>(R.id.confirm).performClick()
        assertEquals("请上传至少一张捐赠物品图片", ShadowToast.getTextOfLatestToast())

        // Option 0 of the new-degree picker is chosen. The saved donation is then expected to
        // carry is_new 10.
        a.findViewById<View>(R.id.tv_new_degree).performClick(); pick(0)
        // The region reads as items 3, 0 and 1 of three successive pickers, joined with slashes.
        assertEquals("浙江省/杭州市/西湖区", a.findViewById<TextView>(R.id.tv_region).text)
        // The form refuses to donate without an image, so addImage uploads one and waits for its
        // tile.
        addImage(a)
        a.findViewById<View>(R.id.confirm).performClick()
        // The form finishes itself only on a successful reply, so isFinishing marks the donation
        // as saved.
        waitFor { a.isFinishing }
        assertEquals("捐赠成功", ShadowToast.getTextOfLatestToast())
        // type 1 lists the logged-in user's donations. Both the name and is_new must match.
        val mine = RetrofitManager.service.myUserDonateList(hashMapOf<String, Any>("type" to 1)).blockingFirst().data.data
        assertTrue(mine.any { it.name == "儿童自行车" && it.is_new == 10 })
    }

    @Test
    fun editMyDonation() {
        // newDonation leaves user 2 logged in, so the seeded donor logs in again before editing
        // their own donation.
        val id = newDonation("旧画册")
        login(SEED)
        val a = form { putExtra("isEdit", true); putExtra("goods_id", id); putExtra("id", 1) }
        val confirm = a.findViewById<TextView>(R.id.confirm)
        // The confirm label turns into the edit label only after the donation's data has loaded
        // into the form, so the name can be read next.
        waitFor { confirm.text == "确认修改" }
        assertEquals("旧画册", a.findViewById<EditText>(R.id.name).text.toString())
        a.text(R.id.name, "旧画册两本")
        confirm.performClick()
        waitFor { a.isFinishing }
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
        val info = RetrofitManager.service.userDonateInfo(hashMapOf<String, Any>("user_donate_id" to id)).blockingFirst().data
        assertEquals("旧画册两本", info.name)
    }
}
