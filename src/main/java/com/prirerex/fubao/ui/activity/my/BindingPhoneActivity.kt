/*
 * Lets the user change the account's mobile number in two steps: first request an SMS code for the
 * typed number, then submit the number and the code together. The get_code button checks the
 * number's format and calls getNote. If the server accepts, getNote starts mTimer, which locks the
 * button for 60 seconds. The btn button calls checked, which posts both fields; on success it
 * stores the number in UserSession and opens AccountActivity. Each request shows loading, and
 * every callback path dismisses it; onDestroy cancels the timer.
 */
package com.prirerex.fubao.ui.activity.my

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

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_repair_phone_2.*

class BindingPhoneActivity : BaseActivity(), View.OnClickListener {


    override fun layoutId(): Int = R.layout.activity_repair_phone_2

    override fun start() {
        initData()
    }

    override fun initView() {
        val arguments = intent.extras
        mTopBar.setTitle("修改手机号")
        mTopBar.addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        // Both buttons go to this activity's onClick, which picks the action by view id.
        get_code.setOnClickListener(this)
        btn.setOnClickListener(this)

    }

    override fun initData() {

    }

    override fun onClick(v: View?) {

        val bundle = Bundle()
        when (v!!.id) {
            R.id.get_code -> {
                // isMobileSimple is only a format check; an invalid number shows a toast and sends
                // nothing.
                if (RegexUtils.isMobileSimple(phone.text.toString()))
                    getNote()
                else
                    showToast(this,"请输入正确的手机号")
            }
            R.id.btn ->
                if (code.text.toString() == "") {
                    showToast(this,"验证码不能为空")
                    return
                } else {
                    checked()
                }
        }
    }

    private fun checked() {
        showLoading()
        val map = HashMap<String, Any>()
        map.put("mobile", phone.text.toString())
        map.put("captcha", code.text.toString())
        ApiServerResponse.getInstence().changemobile(map, object : RetrofitObserver<BaseResponse<Any>>(this) {
            override fun onSuccess(response: BaseResponse<Any>) {
                dismiss()
                showToast(this@BindingPhoneActivity, response.msg)
                // The phone field is read again when the response arrives, so the stored number is
                // whatever the field holds at that moment.
                UserSession.getInstance().setUserCode(baseContext, phone.text.toString())

                startActivity(Intent(this@BindingPhoneActivity, AccountActivity::class.java))

            }

            override fun onServiceError(response: BaseResponse<Any>) {
                showToast(this@BindingPhoneActivity,response.msg)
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
        val map = HashMap<String, Any>()
        map.put("mobile", phone.text.toString())
        map.put("event", "changemobile")
        ApiServerResponse.getInstence().send(map, object : RetrofitObserver<BaseResponse<Any>>(this) {
            override fun onSuccess(response: BaseResponse<Any>) {

                // The countdown starts only after the send request succeeds, so a failed send
                // leaves get_code usable.
                mTimer.start()
                showToast(this@BindingPhoneActivity,response.msg)
                dismiss()

            }

            override fun onServiceError(response: BaseResponse<Any>) {
                showToast(this@BindingPhoneActivity,response.msg)
                dismiss()
            }

            override fun onNetError(e: Throwable) {
                dismiss()
                ExceptionHandle.handleException(e)
            }
        })
    }



    // Runs 60 seconds with a tick each second; the label uses integer division of the time left,
    // e.g. 42500 ms shows 42.
    private val mTimer = object : CountDownTimer(60000, 1000) {

        override fun onTick(millisUntilFinished: Long) {

            get_code.setText("" + millisUntilFinished / 1000 + "s后获取")
            get_code.setEnabled(false)
        }

        override fun onFinish() {
            get_code.setText("重新发送")
            get_code.setEnabled(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops any pending tick or finish from touching get_code after the activity is
        // destroyed.
        mTimer.cancel()
    }
}
