package com.prirerex.fubao.account

import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView
import com.prirerex.fubao.R
import com.prirerex.fubao.net.RetrofitManager
import com.prirerex.fubao.ui.activity.my.AccountActivity
import com.prirerex.fubao.ui.dialog.InvitationCodeDialog
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** B6 invite friends: the dialog Mine opens with the profile's QR image and invitation code. */
@RunWith(RobolectricTestRunner::class)
class InvitationTest {

    @Test
    fun invitationCodeIsShownAndCopied() {
        Account.login()
        val me = RetrofitManager.service.getUserInfo(HashMap()).blockingFirst().data
        val a = Robolectric.buildActivity(AccountActivity::class.java).setup().get()
        val dialog = InvitationCodeDialog(a, me.qrcode, me.invitation_code).apply { show() }
        assertEquals(me.invitation_code, dialog.findViewById<TextView>(R.id.invitation_code).text.toString())
        dialog.findViewById<TextView>(R.id.btn1).performClick()
        val clip = (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(me.invitation_code, clip.getItemAt(0).text.toString())
        assertTrue(ShadowDialog.getLatestDialog() is QMUITipDialog)
    }
}
