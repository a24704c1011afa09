/*
 * Tests the address screens against the test server. Addresses are made and read directly through
 * RetrofitManager.service, while the screens are driven by clicks and checked by their list rows,
 * finish state, result intent and toast. Each test logs in as a new user first, so the only
 * addresses it sees are the ones it made, and addresses()[0] and single() are well defined. list
 * and details build their activity from an explicit intent so extras reach the screen. Lists and
 * forms load asynchronously, so tests wait on adapter counts or filled fields before clicking.
 */
package com.prirerex.fubao.account

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ListView
import com.prirerex.fubao.Constants
import com.prirerex.fubao.R
import com.prirerex.fubao.account.Account.row
import com.prirerex.fubao.account.Account.text
import com.prirerex.fubao.account.Account.waitForToast
import com.prirerex.fubao.bean.AddressEntityItem
import com.prirerex.fubao.donation.pullUp
import com.prirerex.fubao.find
import com.prirerex.fubao.login
import com.prirerex.fubao.net.RetrofitManager
import com.prirerex.fubao.ui.activity.my.address.AddressDetailsActivity
import com.prirerex.fubao.ui.activity.my.address.AddressListActivity
import com.prirerex.fubao.waitFor
import com.prirerex.fubao.widget.PickerAddressView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Addresses: the list, picking one for an order, adding / editing, deleting. */
@RunWith(RobolectricTestRunner::class)
class AddressTest {

    /**
     * Reads page 1 of the logged-in user's addresses. blockingFirst blocks the test thread until
     * the reply arrives.
     */
    private fun addresses(): List<AddressEntityItem> = RetrofitManager.service.getUserAddressList(hashMapOf<String, Any>("page" to 1)).blockingFirst().data

    /** A logged-in user with one address (made through the server); returns its id. */
    private fun userWithAddress(): Int {
        // Logs in with a new number, so this user starts with no addresses.
        login()
        RetrofitManager.service.addAddress(hashMapOf<String, Any>("name" to "张三", "phone" to "13812345678",
                "province" to "浙江省", "city" to "杭州市", "area" to "西湖区", "address" to "文三路 8 号", "label" to "家",
                "province_id" to 330000, "city_id" to 330100, "area_id" to 330106)).blockingFirst()
        // The user has one address, so index 0 is the one just added. details() and the picked
        // result refer to it by this id.
        return addresses()[0].id
    }

    /**
     * setClass lets callers pass a bare Intent carrying only extras. It aims that intent at the
     * list activity on the test's application.
     */
    private fun list(extras: Intent = Intent()) = Robolectric.buildActivity(AddressListActivity::class.java,
            extras.setClass(RuntimeEnvironment.getApplication(), AddressListActivity::class.java)).setup().get()

    /**
     * With the default id of 0 the form is for a new address. Any other id makes the screen load
     * that address, which the tests wait for before editing.
     */
    private fun details(id: Int = 0) = Robolectric.buildActivity(AddressDetailsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), AddressDetailsActivity::class.java).putExtra("address_id", id)).setup().get()

    private fun rows(a: AddressListActivity): RecyclerView = a.findViewById(R.id.recycler)

    @Test
    fun listShowsTheUsersAddresses() {
        userWithAddress()
        val a = list()
        // The list fills after its reply arrives. Waiting for one item keeps row(0) from finding
        // no holder.
        waitFor { rows(a).adapter!!.itemCount == 1 }
        val row = rows(a).row(0)
        assertEquals("张三", row.text(R.id.name))
        // The row shows province, city and area joined with no separator, and without the street
        // line.
        assertEquals("浙江省杭州市西湖区", row.text(R.id.address))
        // The test expects the user's only address to carry the default marker.
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.default_icon).visibility)
    }

    @Test
    fun pickedAddressGoesBackToTheAskingScreen() {
        val id = userWithAddress()
        // A chooseAddress extra of 1 opens the list for picking. In that mode a row click returns
        // the address to the caller instead of opening it.
        val a = list(Intent().putExtra("chooseAddress", 1))
        waitFor { rows(a).adapter!!.itemCount == 1 }
        rows(a).row(0).performClick()
        // The click finishes the list at once, so no wait is needed before reading the result.
        assertTrue(a.isFinishing)
        assertEquals(Constants.RESULT_CODE_1, shadowOf(a).resultCode)
        val result = shadowOf(a).resultIntent
        // The result carries the address id, phone and joined region under the extras "aid",
        // "phone" and "address".
        assertEquals(id, result.getIntExtra("aid", 0))
        assertEquals("13812345678", result.getStringExtra("phone"))
        assertEquals("浙江省杭州市西湖区", result.getStringExtra("address"))
    }

    @Test
    fun pullingUpKeepsTheAddresses() {
        userWithAddress()
        val a = list()
        waitFor { rows(a).adapter!!.itemCount == 1 }
        // Drags the refresh layout up to load the next page.
        pullUp(a.findViewById(R.id.refreshLayout))
        // The loading footer's text. The !! fails if no footer appeared.
        val loading = find(a.window.decorView, "加载中…")!!
        assertEquals(View.VISIBLE, loading.visibility)
        waitFor { loading.visibility != View.VISIBLE }
        // After the next page's reply, the footer hides and the list still holds exactly the one
        // address.
        assertEquals(1, rows(a).adapter!!.itemCount)
    }

    @Test
    fun newAddressWithRegionFromThePickerIsSaved() {
        login()
        val a = details()
        a.findViewById<EditText>(R.id.name).setText("李四")
        a.findViewById<EditText>(R.id.phone).setText("13912345678")
        a.findViewById<EditText>(R.id.address).setText("人民路 1 号")
        // The region picker opens as a PopupWindow, which the application shadow's
        // latestPopupWindow returns.
        a.findViewById<View>(R.id.city_lay).performClick()
        val picker = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
                .findViewById<PickerAddressView>(R.id.apvAddress)
        // Child 2 of the picker is the ListView that shows each level's regions in turn. Child 1
        // holds the level tabs, as tabSelected reads them.
        val levels = picker.getChildAt(2) as ListView
        for (level in 0..2) {
            // For each of the three levels, the test waits until that level's items have loaded
            // and its tab is highlighted. Only then does it pick the first item, so each click
            // lands on that level's list.
            waitFor { levels.adapter != null && levels.adapter.count > 0 && picker.tabSelected(level) }
            levels.performItemClick(null, 0, 0)
        }
        // Confirms the picked region through the button showing the picker_sure string.
        Account.clickText(picker, a.getString(R.string.picker_sure))
        // Saves the form through the view with id right.
        a.findViewById<View>(R.id.right).performClick()
        waitFor { a.isFinishing }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        // single() fails unless exactly one address exists, that is, unless the save made one.
        val saved = addresses().single()
        assertEquals("李四", saved.name)
        // The test does not fix which regions the first items are, so it checks only that all
        // three parts were filled.
        assertTrue(saved.province.isNotEmpty() && saved.city.isNotEmpty() && saved.area.isNotEmpty())
    }

    /** The picker's tab of [level] is the highlighted one (its list is on show). */
    private fun PickerAddressView.tabSelected(level: Int): Boolean {
        // Child 1 of the picker holds one TextView tab per level, indexed by level.
        val tab = (getChildAt(1) as android.view.ViewGroup).getChildAt(level) as android.widget.TextView
        // A tab counts as selected when its text color equals colorPrimary.
        return tab.currentTextColor == context.resources.getColor(R.color.colorPrimary)
    }

    @Test
    fun editedAddressIsListedAfterSaving() {
        val id = userWithAddress()
        val a = details(id)
        val name = a.findViewById<EditText>(R.id.name)
        // Waits until the loaded address fills the form, so the edit is not made on an empty form.
        waitFor { name.text.toString() == "张三" }
        name.setText("张三丰")
        a.findViewById<View>(R.id.right).performClick()
        waitFor { a.isFinishing }
        val l = list()
        // A new list screen is built after saving. Row 0 is laid out again and re-read on each
        // poll until it shows the new name.
        waitFor { rows(l).adapter!!.itemCount == 1 && rows(l).row(0).text(R.id.name) == "张三丰" }
    }

    @Test
    fun formStaysOpenAfterARefusedSave() {
        val id = userWithAddress()
        val a = details(id)
        val phone = a.findViewById<EditText>(R.id.phone)
        waitFor { phone.text.toString() == "13812345678" }
        // Seven digits, too short for a mobile.
        phone.setText("1381234")
        a.findViewById<View>(R.id.right).performClick()
        waitForToast("手机号不正确")
        assertTrue(phone.isShown)
        // After the refusal the form is still on show and keeps the typed text.
        assertEquals("1381234", phone.text.toString())
    }

    @Test
    fun addressIsDeletedAfterConfirming() {
        val id = userWithAddress()
        val a = details(id)
        waitFor { a.findViewById<EditText>(R.id.name).text.toString() == "张三" }
        a.findViewById<View>(R.id.del_address).performClick()
        // Deleting asks for confirmation in a dialog. The click goes to the dialog's confirm
        // button, found by its text.
        Account.clickText(ShadowDialog.getLatestDialog().window!!.decorView, "是")
        waitFor { a.isFinishing }
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        // The server's list is empty afterwards, so the delete really happened and did not only
        // close the screen.
        assertTrue(addresses().isEmpty())
    }

    @Test
    fun addressWithoutNameIsRefused() {
        login()
        val a = details()
        a.findViewById<EditText>(R.id.phone).setText("13912345678")
        a.findViewById<View>(R.id.right).performClick()
        // The refusal toast is compared with the address_people_edit string rather than a fixed
        // text.
        waitForToast(a.getString(R.string.address_people_edit))
        assertTrue(!a.isFinishing)
    }
}
