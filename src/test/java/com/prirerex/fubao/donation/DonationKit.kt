package com.prirerex.fubao.donation

import com.prirerex.fubao.waitFor
import com.prirerex.fubao.find
import com.prirerex.fubao.repliesLanded
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prirerex.fubao.MyApplication
import com.prirerex.fubao.R
import com.prirerex.fubao.SEED
import com.prirerex.fubao.TestServer
import com.prirerex.fubao.base.UserSession
import com.prirerex.fubao.net.RetrofitManager
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.File


private val opened = ArrayList<ActivityController<*>>()

/** Starts [cls] as the app does (created, resumed, visible); closeAll() destroys it after the test. */
fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
    (if (intent == null) Robolectric.buildActivity(cls) else Robolectric.buildActivity(cls, intent)).setup().also { opened.add(it) }.get()

/** Destroys what open() started, so no screen of a finished test still answers RxBus events. */
fun closeAll() {
    opened.forEach { it.destroy() }
    opened.clear()
}

/** Logs in through the server stand-in (seed users all have password 123456) and stores the token. */
fun login(mobile: String) {
    TestServer.use()
    val r = RetrofitManager.service.login(hashMapOf<String, Any>("account" to mobile, "password" to "123456")).blockingFirst()
    UserSession.getInstance().setToken(MyApplication.context, r.data.userinfo!!.token)
}

/** Waits until the list shows at least [n] rows, then returns the row views. */
fun rows(recycler: RecyclerView, n: Int = 1): List<View> {
    waitFor { recycler.childCount >= n }
    return (0 until recycler.childCount).map { recycler.getChildAt(it) }
}


/** Pulls [refresh] (a list's SmartRefreshLayout) up, as a finger asking for the next page. */
fun pullUp(refresh: View) {
    // A screen may ask for its first page twice on opening (initData, then start): both land first.
    repliesLanded()
    val t = SystemClock.uptimeMillis()
    for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 300f, MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_UP to 100f))
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10f, y, 0))
}

/** Clicks the button [text] of the newest dialog. */
fun clickInDialog(text: String) {
    find(ShadowDialog.getLatestDialog().window!!.decorView, text)!!.performClick()
}

/** Picks item [which] of the newest list dialog (the city / option pickers). */
fun pick(which: Int) {
    val dialog: AlertDialog = ShadowAlertDialog.getLatestAlertDialog()
    shadowOf(dialog).clickOnItem(which)
}

/** User 1 donates [name] to user 2's target 1 (goods/userApplyadd); returns the new donation's id. */
fun newDonation(name: String): Int {
    login(SEED)
    val add = hashMapOf<String, Any>("user_apply_id" to 1, "name" to name, "images" to "a.png", "is_new" to 9, "price" to "10",
        "city" to "浙江省/杭州市/西湖区", "address" to "文一路 1 号", "mobile" to "13800000000")
    RetrofitManager.service.userApplyadd(add).blockingFirst()
    login("13900000000")
    return RetrofitManager.service.userDonateList(hashMapOf<String, Any>("page" to 1)).blockingFirst().data.data.first { it.name == name }.id
}

/** Grants the picker's permissions, taps the add-image tile, answers the picker with a small file and waits until its upload shows next to the tile. */
fun addImage(a: Activity) {
    shadowOf(a.application).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA)
    a.findViewById<View>(R.id.choose_img).performClick()
    val pick = shadowOf(a).nextStartedActivityForResult
    val file = File(RuntimeEnvironment.getApplication().cacheDir, "donate.jpg").apply { writeBytes(ByteArray(64) { 1 }) }
    shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    waitFor { a.findViewById<ViewGroup>(R.id.img_flexbox).childCount == 2 }
}

/** A new user, logged in by SMS code (the server makes the account); returns the mobile. */
fun newUser(): String {
    val mobile = "15" + (100000000 + (Math.random() * 899999999).toLong())
    TestServer.use()
    RetrofitManager.service.send(hashMapOf<String, Any>("mobile" to mobile, "event" to "mobilelogin")).blockingFirst()
    val code = TestServer.server.lastSmsCode(mobile)
    val r = RetrofitManager.service.mobileLogin(hashMapOf<String, Any>("mobile" to mobile, "captcha" to code)).blockingFirst()
    UserSession.getInstance().setToken(MyApplication.context, r.data.userinfo!!.token)
    return mobile
}

/** The logged-in user puts [name] up as an idle item (Goods/GoodsDonateAdd); returns its id. */
fun newIdleItem(name: String): Int {
    RetrofitManager.service.goodsDonateAdd(hashMapOf<String, Any>("name" to name, "cid1" to 3, "price" to "50", "is_new" to 9,
        "thumbnailimages" to "a.png", "username" to "张三", "usemobile" to "13700000000", "province" to "浙江省", "city" to "杭州市",
        "area" to "西湖区", "address" to "文三路 8 号", "goodscontent" to "", "goodsDonateFee_id" to 1)).blockingFirst()
    return RetrofitManager.service.myUserDonateList(hashMapOf<String, Any>("type" to 2)).blockingFirst().data.data.first { it.name == name }.id
}
