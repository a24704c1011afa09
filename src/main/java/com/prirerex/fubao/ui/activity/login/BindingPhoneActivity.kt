/*
 * Binds a phone number to the account: the user asks for an SMS code for the typed number, then
 * submits the number and the code. On success the returned token and mobile go into UserSession,
 * and the app moves to MainActivity. onClick routes the two buttons: checkInfo gates the bind
 * request, and getNote starts the 60-second countdown only after the server accepts the send.
 * onDestroy cancels the timer so its callbacks stop updating the views once the screen is gone.
 */
package com.prirerex.fubao.ui.activity.login

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.StringUtils
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.base.UserSession
import com.prirerex.fubao.bean.LoginEntity
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import com.prirerex.fubao.ui.activity.MainActivity
import kotlinx.android.synthetic.main.activity_binding_phone.*

class BindingPhoneActivity: BaseActivity(), View.OnClickListener{
    private var userId: String? = ""

    override fun start() {

    }

    override fun initView() {
        val bundle = intent.extras
        if (bundle != null) {
            // This reads from the launching Intent's extras. The value becomes an empty string
            // when the key is missing, and keeps its initial empty value when there are no extras
            // at all.
            userId = bundle.getString("user_id","")
        }

        mTopBar.setTitle("绑定手机号")
        mTopBar.addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        login.setOnClickListener(this)
        get_code.setOnClickListener(this)
    }

    /*
     * 功能：验证输入的用户信息
     */
    private fun checkInfo(): Boolean {
        // isTrimEmpty treats whitespace-only input as empty. The first empty field shows its toast
        // and ends the check, so only one message appears per tap.
        if (StringUtils.isTrimEmpty(phone.text.toString())) {
            showToast(this, "请输入手机号")
            return false
        }
        if (StringUtils.isTrimEmpty(code.text.toString())) {
            showToast(this, "请输入密码")
            return false
        }
        return true
    }

    override fun onClick(v: View) {
        val bundle = Bundle()
        when(v.id){
            R.id.get_code -> {
                // The number's shape is checked before any request, so a malformed number never
                // reaches the send endpoint.
                if (RegexUtils.isMobileSimple(phone.text.toString())){
                    getNote()
                }else{
                    showToast(this, "请输入正确的手机号")
                }

            }
            R.id.login -> {
                if (checkInfo()) {
                    bindMobile()
                }
            }
        }
    }

    // Counts down 60 seconds in 1-second ticks; with 45000 ms left, the button reads "45s后获取". The
    // button stays disabled through every tick and is re-enabled in onFinish so the user can
    // request another code.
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

    /*
     * 功能：绑定手机号
     */
    private fun bindMobile() {
        showLoading()
        val params = HashMap<String, Any>()
        params["mobile"] = phone.text.toString()
        params["code"] = code.text.toString()
        ApiServerResponse.getInstence().mobilebinding(
            params, object : RetrofitObserver<BaseResponse<LoginEntity>>(this) {
                override fun onSuccess(response: BaseResponse<LoginEntity>) {
                    dismiss()
                    // The !! assertions throw if the response has no userinfo. The token and
                    // mobile are saved before startActivity, so they are already stored when
                    // MainActivity is launched.
                    UserSession.getInstance().setToken(baseContext,response.data.userinfo!!.token)
                    UserSession.getInstance().setUserCode(baseContext!!,response.data.userinfo!!.mobile)
                    // finish() after startActivity removes this screen, so Back from MainActivity
                    // does not return here.
                    startActivity(Intent(baseContext, MainActivity::class.java))
                    finish()
                }

                override fun onServiceError(response: BaseResponse<LoginEntity>) {
                    dismiss()
                    showToast(this@BindingPhoneActivity, response.msg)
                }

                override fun onNetError(ex: Throwable) {
                    dismiss()
                    ExceptionHandle.handleException(ex)
                }
            })
    }

    private fun getNote(){
        val params = HashMap<String, Any>()
        params["mobile"] = phone.text.toString()
        params["event"] = "mobilebinding "
        ApiServerResponse.getInstence().send(
            params, object : RetrofitObserver<BaseResponse<Any>>(this) {
                override fun onSuccess(response: BaseResponse<Any>) {
                    // The countdown starts only on success, so a failed send leaves the button
                    // enabled for an immediate retry.
                    mTimer.start()
                    showToast(this@BindingPhoneActivity,response.msg)
                    dismiss()
                }

                override fun onServiceError(response: BaseResponse<Any>) {
                    showToast(this@BindingPhoneActivity, response.msg)
                    dismiss()
                }

                override fun onNetError(ex: Throwable) {
                    dismiss()
                    ExceptionHandle.handleException(ex)
                }
            })
    }

    override fun initData() {
    }

    override fun onDestroy() {
        // Cancelling before super.onDestroy stops pending ticks from writing to get_code after the
        // activity is destroyed.
        mTimer.cancel()
        super.onDestroy()
    }

    override fun layoutId(): Int = R.layout.activity_binding_phone
}
