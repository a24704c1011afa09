/*
 * Runs the first step of changing the account's phone number: it shows the number held in
 * UserSession and proves control of it with an SMS captcha. Pressing get_code checks the shown
 * number's format, then asks the server to send a code with event "changemobile". On success it
 * starts a 60-second countdown that locks the button. Pressing btn sends the number, the same
 * event and the typed captcha to the check endpoint. Only when the server accepts them does
 * RepairPhone2Activity open, and the timer is cancelled when the screen is destroyed.
 */
package com.prirerex.fubao.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View

import com.blankj.utilcode.util.RegexUtils
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.base.UserSession
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import kotlinx.android.synthetic.main.activity_repair_phone_1.*

class RepairPhone1Activity : BaseActivity(), View.OnClickListener {

    // Ticks each second for 60 s and owns get_code's text and enabled state until it finishes.
    private val mTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Integer division floors the remaining time, so 59400 ms shows as 59 s and the last
            // tick before onFinish shows as 0 s or 1 s.
            get_code.text = "${millisUntilFinished / 1000}s后获取"
            get_code.isEnabled = false
        }

        // Re-enables the button so another code can be requested after the full minute.
        override fun onFinish() {
            get_code.text = "重新发送"
            get_code.isEnabled = true
        }
    }

    override fun initView() {
        val extraBundle = intent.extras

        mTopBar.setTitle("修改手机号")

        mTopBar.addLeftBackImageButton().setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        // The phone number checked and sent below is whatever getUserCode returns here, not
        // anything the user types.
        tv_current_phone.text=UserSession.getInstance().getUserCode(this)

        get_code.setOnClickListener(this)
        btn.setOnClickListener(this)
    }

    override fun start() {
        initData()
    }

    override fun initData() {
    }

    override fun layoutId(): Int = R.layout.activity_repair_phone_1

    override fun onClick(v: View?) {
        val extras = Bundle()
        when (v!!.id) {
            R.id.get_code -> {
                // RegexUtils.isMobileSimple only checks the number's format, so a badly formed
                // number from the session is refused here before any request is made.
                if (RegexUtils.isMobileSimple(tv_current_phone.text.toString())) {
                    getNote()
                    return
                } else {
                    showToast("请输入正确的手机号")
                    return
                }
            }
            R.id.btn -> {
                // Only an empty captcha is refused here; whether the captcha is correct is decided
                // by the server in checked().
                if (code.text.toString() == "") {
                    showToast("验证码不能为空")
                } else {
                    checked()
                }
            }

        }
    }

    private fun checked() {
        showLoading()
        var hashMap = HashMap<String, Any>()
        hashMap.put("mobile",tv_current_phone.text.toString())
        hashMap.put("event","changemobile")
        hashMap.put("captcha",code.text.toString())

        // The event value must match the one used in getNote, because the server pairs the captcha
        // with that event.
        ApiServerResponse.getInstence().check(hashMap,object : RetrofitObserver<BaseResponse<Any>>(this) {
            override fun onSuccess(data: BaseResponse<Any>) {
                showToast(data.msg)
                dismiss()
                // This screen is not finished, so back navigation from step two returns here.
                startActivity(Intent(this@RepairPhone1Activity, RepairPhone2Activity::class.java))
            }

            override fun onServiceError(data: BaseResponse<Any>) {
                showToast(data.msg)
                dismiss()
            }

            override fun onNetError(e: Throwable) {
                dismiss()
                ExceptionHandle.handleException(e)
            }

        })
    }


    private fun getNote() {
        showLoading()

        var hashMap = HashMap<String, Any>()
        hashMap.put("mobile", tv_current_phone.text.toString())
        hashMap.put("event", "changemobile")

        ApiServerResponse.getInstence().send(hashMap, object : RetrofitObserver<BaseResponse<Any>>(this) {
            override fun onSuccess(data: BaseResponse<Any>) {
                // The countdown starts only after the server confirms the send, so a failed
                // request leaves the button enabled for a retry.
                mTimer.start()
                showToast(data.msg)
                dismiss()
            }

            override fun onServiceError(data: BaseResponse<Any>) {
                showToast(data.msg)
                dismiss()
            }

            override fun onNetError(e: Throwable) {
                dismiss()
                ExceptionHandle.handleException(e)
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks from writing to the views of a destroyed activity.
        mTimer.cancel()
    }
}
