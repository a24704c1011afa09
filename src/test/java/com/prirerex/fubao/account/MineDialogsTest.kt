/*
 * Drives the launcher's Mine tab under Robolectric and checks two dialogs against the data that
 * getUserInfo returns from the server. mine() logs in, marks the terms as agreed, opens the tab
 * and waits until the shown nickname matches the server's, so each test starts from a loaded
 * profile. The invitation test compares the dialog's code with the server's code, decodes the
 * dialog's QR image with ZXing, and checks that the copy button fills the clipboard and shows a
 * tip. The service test taps through the dial dialog and checks that the dial intent carries the
 * server's phone number.
 */
package com.prirerex.fubao.account

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.prirerex.fubao.MyApplication
import com.prirerex.fubao.R
import com.prirerex.fubao.base.UserSession
import com.prirerex.fubao.login
import com.prirerex.fubao.net.RetrofitManager
import com.prirerex.fubao.ui.activity.MainActivity
import com.prirerex.fubao.waitFor
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Inviting friends (code and QR code) and the customer service dial dialog, both opened from the Mine tab. */
@RunWith(RobolectricTestRunner::class)
class MineDialogsTest {

    /** The launcher with the Mine tab on show, its profile loaded. */
    private fun mine(): MainActivity {
        login()
        UserSession.getInstance().setAppStatus(MyApplication.context, false) // terms already agreed
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Index 4 is the fifth child of tab_layout; the test relies on that child being the Mine
        // tab.
        a.findViewById<ViewGroup>(R.id.tab_layout).getChildAt(4).performClick()
        val nick = RetrofitManager.service.getUserInfo(HashMap()).blockingFirst().data.nickname
        // Comparing with the server's nickname, rather than any non-empty text, makes sure the
        // profile request has finished before a test taps rows that depend on it.
        waitFor { a.findViewById<TextView>(R.id.user_name)?.text.toString() == nick }
        return a
    }

    @Test
    fun invitationCodeIsShownAndCopied() {
        val a = mine()
        val code = RetrofitManager.service.getUserInfo(HashMap()).blockingFirst().data.invitation_code
        a.findViewById<View>(R.id.user_code).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(code, dialog.findViewById<TextView>(R.id.invitation_code).text.toString())
        // the image that the user's info names (qrcode) is loaded: a QR code of the user's own invitation code
        val image = dialog.findViewById<ImageView>(R.id.im_code)
        waitFor("the QR code of $code") {
            val qr = (image.drawable as? BitmapDrawable)?.bitmap ?: return@waitFor false
            // getPixels fills px row by row with a stride of qr.width, the ARGB layout
            // RGBLuminanceSource expects; a 200×200 bitmap, for example, gives 40 000 ints.
            val px = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
            // Decoding throws while the image is blank or not yet a readable code; runCatching
            // turns that into null, so the check reports false instead of failing the test.
            runCatching { QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, px)))).text }.getOrNull() == code
        }
        dialog.findViewById<View>(R.id.btn1).performClick()
        val clip = (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(code, clip.getItemAt(0).text.toString())
        // Copying ends with a QMUI tip dialog, so the latest dialog is no longer the invitation
        // dialog.
        assertTrue(ShadowDialog.getLatestDialog() is QMUITipDialog)
    }

    @Test
    fun customerServiceDialsTheServersNumber() {
        val a = mine()
        val phone = RetrofitManager.service.getUserInfo(HashMap()).blockingFirst().data.service_phone
        a.findViewById<View>(R.id.customer_service).performClick()
        // The button is found by its visible text, not by an id.
        Account.clickText(ShadowDialog.getLatestDialog().window!!.decorView, "拨打电话")
        val dial = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals(Uri.parse("tel:$phone"), dial.data)
    }
}
