/*
 * Exercises the avatar and nickname screens against the server that RetrofitManager reaches. me()
 * fetches the user again on each call, so assertions see the server's state after an edit. The
 * avatar test walks the chain by hand: it answers the picker request with a file, answers the crop
 * request with a UCrop output Uri, and then waits for the upload's toast. The nickname tests pass
 * the old name as the "name" extra and check either the save or the refusal of a blank name.
 */
package com.prirerex.fubao.account

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.prirerex.fubao.R
import com.prirerex.fubao.account.Account.waitForToast
import com.prirerex.fubao.login
import com.prirerex.fubao.net.RetrofitManager
import com.prirerex.fubao.ui.activity.my.UserInfoActivity
import com.prirerex.fubao.ui.activity.my.UserNickNameActivity
import com.prirerex.fubao.waitFor
import com.prirerex.fubao.widget.BaseEditText
import com.yalantis.ucrop.UCrop
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Changing the avatar and the nickname. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    private fun me() = RetrofitManager.service.getUserInfo(HashMap()).blockingFirst().data

    @Test
    fun avatarIsPickedCroppedUploadedAndSaved() {
        login()
        val a = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()
        // Waiting for the nickname makes sure the user info has loaded before the avatar row is
        // tapped.
        waitFor { a.findViewById<TextView>(R.id.nick_name).text.toString() == me().nickname }
        // Storage and camera permissions are granted first, and the test then expects the picker
        // intent as the next started activity.
        shadowOf(a.application).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA)
        a.findViewById<android.view.View>(R.id.user_img_lay).performClick()
        val pick = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val dir = RuntimeEnvironment.getApplication().cacheDir
        // 64 bytes with the values 0 to 63; the content only has to exist as a file that the
        // picker result can point to.
        val picked = File(dir, "picked.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        val crop = shadowOf(a).nextStartedActivityForResult
        // The picked file must lead to a crop request with UCrop's request code before anything is
        // uploaded.
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode)
        val cropped = File(dir, "cropped.jpg").apply { writeBytes(ByteArray(32) { 7 }) }
        // UCrop returns its result Uri in EXTRA_OUTPUT_URI, so the cropped file is handed back
        // under that key.
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(cropped)))
        waitForToast("修改头像成功")
        // The message argument prints the actual avatar if the check fails; the path must contain
        // the upload folder segment.
        assertTrue(me().avatar, me().avatar.contains("uploads/"))
    }

    @Test
    fun nicknameIsSaved() {
        login()
        val a = Robolectric.buildActivity(UserNickNameActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), UserNickNameActivity::class.java).putExtra("name", "旧昵称")).setup().get()
        val nick = a.findViewById<BaseEditText>(R.id.nick)
        // The "name" extra prefills the field.
        assertEquals("旧昵称", nick.text.toString())
        nick.setText("新昵称")
        a.findViewById<TextView>(R.id.confirm).performClick()
        waitFor { a.isFinishing }
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
        assertEquals("新昵称", me().nickname)
    }

    @Test
    fun blankNicknameIsRefused() {
        login()
        val a = Robolectric.buildActivity(UserNickNameActivity::class.java).setup().get()
        // Two spaces: the check must treat whitespace as blank, not only empty text.
        a.findViewById<BaseEditText>(R.id.nick).setText("  ")
        a.findViewById<TextView>(R.id.confirm).performClick()
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast())
        assertTrue(!a.isFinishing)
    }
}
