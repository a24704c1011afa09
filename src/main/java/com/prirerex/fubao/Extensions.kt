package com.prirerex.fubao

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.support.v4.app.Fragment
import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import android.widget.EditText
import com.prirerex.fubao.bean.PayBean
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

fun Context.showToast(content: String) = showToast(this, content)

fun Fragment.showToast(content: String) = showToast(this, content)

/**
 * A shown dialog takes the full width of the activity's screen.
 */
fun windowSet(activity: Activity, dialog: Dialog) {
    val window = dialog.window ?: return
    val params = window.attributes
    params.width = activity.resources.displayMetrics.widthPixels
    params.height = WindowManager.LayoutParams.WRAP_CONTENT
    window.attributes = params
}

/**
 * A password is 6 to 16 letters and digits, with at least one of each.
 */
fun checkPassword(password: String): Boolean =
        password.matches(Regex("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$"))

/**
 * Calls block after every change of the text.
 */
fun EditText.setTextChangeListener(block: () -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) = block()
    })
}

/**
 * Hands the server's WeChat Pay order to WeChat; the SDK sends nothing when WeChat is absent.
 */
fun wxPay(info: PayBean.Info, activity: Activity) {
    val api = WXAPIFactory.createWXAPI(activity, info.appid, false)
    api.registerApp(info.appid)
    val req = PayReq()
    req.appId = info.appid
    req.partnerId = info.partnerid
    req.prepayId = info.prepayid
    req.nonceStr = info.noncestr
    req.timeStamp = info.timestamp
    req.packageValue = info.`package`
    req.sign = info.sign
    api.sendReq(req)
}
