/*
 * Runs the second step of changing the phone number: it takes a new number typed into phone, sends
 * an SMS captcha to it, and submits both to the changemobile endpoint. get_code validates the
 * number's format and requests a code with event "changemobile". After a successful send, a
 * 60-second countdown disables the button. btn requires a non-empty captcha before submitting. On
 * success, the new number is written into UserSession as the user code, and AccountActivity is
 * opened.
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
import com.prirerex.fubao.ui.activity.my.AccountActivity
import kotlinx.android.synthetic.main.activity_repair_phone_2.*

class RepairPhone2Activity : BaseActivity() , View.OnClickListener{

    // Counts down 60 s in one-second ticks and controls get_code's label and enabled state until
    // onFinish.
    private val mTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // For example, 42700 ms remaining is floored to 42, so the label shows 42 s.
            get_code.text = "${millisUntilFinished / 1000}s后获取"
            get_code.isEnabled = false
        }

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
        get_code.setOnClickListener(this)
        btn.setOnClickListener(this)
    }

    override fun start() {
        initData()
    }

    override fun initData() {
    }

    override fun layoutId(): Int = R.layout.activity_repair_phone_2

    override fun onClick(v: View?) {
        val extras = Bundle()
        when (v!!.id) {
            R.id.get_code -> {
                // Here the number comes from the editable phone field, so every code request uses
                // the number currently typed in.
                if (RegexUtils.isMobileSimple(phone.text.toString())) {
                    getNote()
                    return
                } else {
                    showToast("请输入正确的手机号")
                    return
                }
            }
            R.id.btn -> {
                // A captcha that is only whitespace is not empty, so it passes this check and is
                // left for the server to reject.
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
        hashMap.put("mobile",phone.text.toString())
        // Unlike the check call in the first step, no event key is sent; only the mobile and
        // captcha values go to changemobile.
        hashMap.put("captcha",code.text.toString())

        ApiServerResponse.getInstence().changemobile(hashMap,object : RetrofitObserver<BaseResponse<Any>>(this) {
            override fun onSuccess(data: BaseResponse<Any>) {
                dismiss()
                showToast(data.msg)
                // The session is updated from the field's text at the moment of success, so
                // editing the field after requesting the code changes which number is stored.
                UserSession.getInstance().setUserCode(baseContext,phone.text.toString())
                startActivity(Intent(this@RepairPhone2Activity, AccountActivity::class.java))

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
        hashMap.put("mobile", phone.text.toString())
        hashMap.put("event", "changemobile")

        ApiServerResponse.getInstence().send(hashMap, object : RetrofitObserver<BaseResponse<Any>>(this) {
            override fun onSuccess(data: BaseResponse<Any>) {
                // The timer starts only on a confirmed send, so a service or network error leaves
                // get_code enabled for another try.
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
        // Cancelling stops ticks from touching get_code after the activity has been destroyed.
        mTimer.cancel()
    }
}
