/*
 * Tests the feedback screen. One test sends text with one image, the other expects a refusal when
 * no image was added. The image is added without a system picker: the click starts an activity for
 * result, and the test answers that request itself with a file URI.
 */
package com.prirerex.fubao.account

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.prirerex.fubao.R
import com.prirerex.fubao.login
import com.prirerex.fubao.ui.activity.my.FeedbackActivity
import com.prirerex.fubao.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Feedback with images. */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest {

    @Test
    fun feedbackWithAnImageIsSent() {
        login()
        val a = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        a.findViewById<EditText>(R.id.content).setText("希望增加夜间模式")
        // Granted before the click, so a permission request does not stop the click.
        shadowOf(a.application).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA)
        a.findViewById<View>(R.id.choose_img).performClick()
        // The chooser request the click started. receiveResult matches the answer to it by this
        // intent.
        val pick = shadowOf(a).nextStartedActivityForResult
        // Writes a 64-byte file in the app's cache dir. Its file URI is returned as the picked
        // image.
        val picked = File(RuntimeEnvironment.getApplication().cacheDir, "feedback.jpg").apply { writeBytes(ByteArray(64) { 1 }) }
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        // Two tiles: the image and the add tile.
        assertEquals(2, a.findViewById<ViewGroup>(R.id.img_flexbox).childCount) // the image and the add tile
        a.findViewById<View>(R.id.commit).performClick()
        // The screen finishing marks that the submit reply arrived.
        waitFor { a.isFinishing }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun feedbackWithoutImageIsRefused() {
        login()
        val a = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        a.findViewById<EditText>(R.id.content).setText("希望增加夜间模式")
        a.findViewById<View>(R.id.commit).performClick()
        // The toast is read right after the click, so the missing image is refused without waiting
        // for any reply.
        assertEquals(a.getString(R.string.qingshangchuantupian), ShadowToast.getTextOfLatestToast())
    }
}
