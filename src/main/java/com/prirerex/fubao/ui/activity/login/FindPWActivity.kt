/*
 * Resets a forgotten password by SMS: the user requests a code for a valid-looking number, then
 * submits the number, the code and a new password entered twice. onClick sends get_code taps to
 * getNote, and btn taps through checkInfo to resetPwd. getNote starts the 60-second countdown only
 * after the server accepts the request, and resetPwd closes the screen on success. The top bar
 * title comes from the launching Intent's "title" extra and is empty when that extra is absent.
 */
package com.prirerex.fubao.ui.activity.login

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.StringUtils
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import kotlinx.android.synthetic.main.activity_find_pw.*

class FindPWActivity : BaseActivity(), View.OnClickListener {

    private var coName: String? = null

    private var coId: Int = 0
    private var title: String = ""

    override fun start() {

    }

    override fun initView() {
        val bundle: Bundle? = intent.extras
        if (bundle != null) {
            title = bundle.getString("title","")
        }

        mTopBar.setTitle(title)
        mTopBar.addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        get_code.setOnClickListener(this)
        btn.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.get_code -> {
                // Only a number that passes isMobileSimple triggers the request; anything else
                // shows a toast and sends nothing.
                if (RegexUtils.isMobileSimple(phone.text.toString()))
                    getNote()
                else showToast(this, "请输入正确的手机号")
            }
            R.id.btn -> {
                if (checkInfo())
                    resetPwd()
            }
        }
    }

    // Checks run in order: phone, code, new password, confirmation, then equality. Whitespace-only
    // fields count as empty, and only the first failure is reported.
    private fun checkInfo(): Boolean {
        if (StringUtils.isTrimEmpty(phone.text.toString())) {
            showToast(this, "请输入手机号")
            return false
        }

        if (StringUtils.isTrimEmpty(code.text.toString())) {
            showToast(this, "请输入验证码")
            return false
        }

        if (StringUtils.isTrimEmpty(pw_et.text.toString())) {
            showToast(this, "请输入新密码")
            return false
        }

        if (StringUtils.isTrimEmpty(pw2_et.text.toString())) {
            showToast(this, "请输入确认密码")
            return false
        }

        // The raw text is compared, so "abc " and "abc" count as different even though each passes
        // the trimmed emptiness checks above.
        if (!pw2_et.text.toString().equals(pw_et.text.toString())) {
            showToast(this, "两次输入的密码不一致")
            return false
        }

        return true
    }

    // Same 60-second, 1-second-tick countdown as the code button elsewhere. For example, 30000 ms
    // left shows "30s后获取", and the button is disabled until onFinish.
    private val mTimer: CountDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            get_code.text = (millisUntilFinished / 1000).toString() + "s后获取"
            get_code.isEnabled = false
        }

        override fun onFinish() {
            get_code.text = "重新发送"
            get_code.isEnabled = true

        }
    }


    private fun getNote() {
        val params = HashMap<String, Any>()
        params["mobile"] = phone.text.toString()
        // The event field distinguishes this code request on the shared send endpoint. resetPwd
        // later submits the received code under the "captcha" key.
        params["event"] = "resetpwd"
        ApiServerResponse.getInstence().send(
            params, object : RetrofitObserver<BaseResponse<Any>>(this) {
                override fun onSuccess(response: BaseResponse<Any>) {
                    mTimer.start()
                    showToast(this@FindPWActivity, response.msg)
                    dismiss()
                }

                override fun onServiceError(response: BaseResponse<Any>) {
                    showToast(this@FindPWActivity, response.msg)
                    dismiss()
                }

                override fun onNetError(ex: Throwable) {
                    dismiss()
                    ExceptionHandle.handleException(ex)
                }
            })
    }

    private fun resetPwd() {
        showLoading()
        val params = HashMap<String, Any>()
        params["mobile"] = phone.text.toString()
        // Only pw_et is sent as newpassword, because checkInfo has already required pw2_et to
        // match it exactly.
        params["type"] = "mobile"
        params["newpassword"] = pw_et.text.toString()
        params["captcha"] = code.text.toString()
        ApiServerResponse.getInstence().resetpwd(
            params, object : RetrofitObserver<BaseResponse<Any>>(this) {
                override fun onSuccess(response: BaseResponse<Any>) {
                    showToast(this@FindPWActivity, response.msg)
                    // On success the activity closes and returns the user to the previous screen.
                    // On a service or network error it stays open with the fields intact for
                    // another attempt.
                    finish()
                    dismiss()
                }

                override fun onServiceError(response: BaseResponse<Any>) {
                    showToast(this@FindPWActivity, response.msg)
                    dismiss()
                }

                override fun onNetError(ex: Throwable) {
                    dismiss()
                    ExceptionHandle.handleException(ex)
                }
            })

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the countdown so its ticks no longer update get_code once the activity is
        // destroyed.
        mTimer.cancel()
    }

    override fun initData() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_find_pw;
    }

}
