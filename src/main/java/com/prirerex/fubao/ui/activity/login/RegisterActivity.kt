/*
 * Registers a new account by phone number. The user first asks for an SMS code, then enters the
 * code and the password twice, then submits. Both clickable views send their clicks to onClick.
 * For get_code, onClick checks the number and calls getNote, whose success starts a 60-second
 * countdown that locks get_code. For btn, onClick runs checkInfo and a password-match check before
 * calling register. A successful register saves the returned token and mobile in UserSession, then
 * replaces this screen with MainActivity. The shared mTimer is canceled in onDestroy.
 */
package com.prirerex.fubao.ui.activity.login

import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.base.UserSession
import com.prirerex.fubao.bean.LoginEntity
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import com.prirerex.fubao.ui.activity.MainActivity
import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : BaseActivity(), View.OnClickListener {
    private var coId: Int = 0
    private var coName: String? = null

    override fun initData() {}


    // Only get_code and btn use this activity as their listener, so onClick only ever sees those
    // two ids.
    override fun initView() {
        mTopBar.title = "注册"
        mTopBar!!.addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        get_code.setOnClickListener(this)
        findViewById<TextView>(com.prirerex.fubao.R.id.btn).setOnClickListener(this)
    }

    override fun layoutId(): Int {
        return com.prirerex.fubao.R.layout.activity_register
    }

    // Ticks once per second for 60 seconds. For example, a tick with 59987 ms left shows 59987 /
    // 1000 = 59 through integer division. Setting isEnabled on every tick keeps the button locked
    // for the whole countdown.
    private val mTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            get_code.text = String.format("%s", (millisUntilFinished / 1000).toString()) + "s后获取"
            get_code.isEnabled = false
        }

        // After the full 60 seconds the button shows resend text and accepts clicks again.
        override fun onFinish() {
            get_code.text = "重新发送"
            get_code.isEnabled = true
        }
    }

    // The btn id is looked up with findViewById on each click, because btn has no synthetic
    // property here.
    override fun onClick(v: View) {
        when (v.id) {
            // A number that fails isMobileSimple only gets a toast, and no code request is sent.
            get_code.id -> if (RegexUtils.isMobileSimple(phone.text.toString())) {
                getNote()
            } else {
                showToast(this, "请输入正确的手机号")
            }
            findViewById<TextView>(com.prirerex.fubao.R.id.btn).id -> {
                if (checkInfo()) {
                    // The match check runs only after checkInfo passes, so empty fields are
                    // reported before a mismatch.
                    if (pw_et.text.toString() != pw2_et.text.toString()) {
                        ToastUtils.showShort("两次输入的密码不一致")
                        return
                    }
                    register()
                }
            }
        }
    }

    // Checks phone, code, password and confirm password in that order, stopping at the first one
    // that is empty after trimming. Whitespace-only input counts as empty. invite_code is not
    // checked, so register may send it as an empty string.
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
            showToast(this, "请输入密码")
            return false
        }
        if (StringUtils.isTrimEmpty(pw2_et.text.toString())) {
            showToast(this, "请输入确认密码")
            return false
        }
        return true
    }

    private fun getNote() {
        showLoading()
        val map = HashMap<String, Any?>()
        map["mobile"] = phone.text.toString()
        map["event"] = "register"
        LogUtils.e(map.toString())
        // mTimer starts only in onSuccess, so after a server or network error get_code stays
        // enabled for another try.
        ApiServerResponse.getInstence().send(map, object : RetrofitObserver<BaseResponse<Any>>(this) {
            override fun onSuccess(response: BaseResponse<Any>) {
                mTimer.start()
                showToast(this@RegisterActivity, response!!.msg)
                dismiss()
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                showToast(this@RegisterActivity, response.msg)
                dismiss()
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
                dismiss()
            }
        })
    }


    override fun start() {}


    // Sends the raw field texts under the keys password, invitation_code, mobile and code. The
    // second password field is not sent, because onClick has already compared it.
    private fun register() {
        showLoading()
        val map = HashMap<String, Any?>()

        map["password"] = pw_et.text.toString()
        map["invitation_code"] = invite_code.text.toString()
        map["mobile"] = phone.text.toString()
        map["code"] = code.text.toString()
        ApiServerResponse.getInstence().register(map, object : RetrofitObserver<BaseResponse<LoginEntity>>(this) {
            override fun onSuccess(response: BaseResponse<LoginEntity>) {
                dismissLoading(null)
                // The token and mobile are stored through baseContext before navigation, so
                // MainActivity starts with a saved session.
                UserSession.getInstance().setToken(baseContext, response.data.userinfo!!.token!!)
                UserSession.getInstance().setUserCode(baseContext, response.data.userinfo!!.mobile)
                startActivity(Intent(baseContext, MainActivity::class.java))
                // Finishing removes this screen from the back stack, so Back from MainActivity
                // does not return to registration.
                finish()

            }


            override fun onServiceError(response: BaseResponse<LoginEntity>) {
                showToast(this@RegisterActivity, response.msg)
                dismissLoading(null)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
                dismissLoading(null)
            }
        })
    }

    // Canceling stops pending ticks from updating get_code after the activity is destroyed.
    override fun onDestroy() {
        super.onDestroy()
        mTimer.cancel()
    }
}
