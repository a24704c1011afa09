/*
 * Resets a forgotten password. The user asks for a verification code by phone number or email,
 * then submits the code with a new password entered twice. Clicks on get_code and btn both go
 * through onClick. get_code checks the address format and calls getNote, which on success starts a
 * 60-second countdown that disables get_code. btn runs checkInfo's chained checks and then calls
 * forgetPass, which sends all four fields and on success opens LoginActivity. Two checkboxes
 * switch each password field between masked and plain text. The countdown timer is canceled in
 * onDestroy so it cannot touch views after the screen is gone.
 */
package com.prirerex.fubao.ui.activity.login

import android.content.Intent
import android.os.CountDownTimer
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.StringUtils
import com.classic.common.MultipleStatusView
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.checkPassword
import com.prirerex.fubao.showToast
import kotlinx.android.synthetic.main.activity_pw.*

/**
 * 找回密码
 */
class RetrievePWActivity : BaseActivity(), View.OnClickListener {
    private var insertGetId: Int = 0
    override fun initData() {
    }

    // Sets up the top bar and status view, the two visibility toggles, and the listeners for
    // get_code and btn.
    override fun initView() {
        // The cast assumes multipleStatusView in activity_pw is a MultipleStatusView; any other
        // type would throw ClassCastException here.
        mLayoutStatusView = findViewById<View>(R.id.multipleStatusView) as MultipleStatusView
        mTopBar.setTitle(getString(R.string.wangjimima))
        mTopBar!!.addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        (findViewById<View>(R.id.cb_pwd_show) as CheckBox).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {

            // Each checkbox changes only its own field, so the two passwords can be shown or
            // hidden independently.
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (isChecked) {
                    //如果选中，显示密码
                    pw.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    //否则隐藏密码
                    pw.transformationMethod = PasswordTransformationMethod.getInstance()
                }
            }
        })

        (findViewById<View>(R.id.cb_pwd_show_again) as CheckBox).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {

            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (isChecked) {
                    //如果选中，显示密码
                    pw_again.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    //否则隐藏密码
                    pw_again.transformationMethod = PasswordTransformationMethod.getInstance()
                }
            }
        })
        get_code.setOnClickListener(this)
        findViewById<TextView>(com.prirerex.fubao.R.id.btn).setOnClickListener(this)
    }

    override fun layoutId(): Int {
        return com.prirerex.fubao.R.layout.activity_pw
    }

    // Works like a 60-second, one-second-tick countdown with text from resources. For example, a
    // tick with 42300 ms left shows 42 followed by set_hours_get, and get_code stays disabled
    // until onFinish.
    private val mTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            get_code.text = (millisUntilFinished / 1000).toString() + getString(R.string.set_hours_get)
            get_code.isEnabled = false
        }

        override fun onFinish() {
            get_code.text = getString(R.string.set_real_sent)
            get_code.isEnabled = true
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            get_code.id -> {
                // Unlike registration, an email address is also accepted. Text that is neither a
                // simple mobile number nor an email only shows a toast.
                if (RegexUtils.isMobileSimple(phone.text.toString()) || RegexUtils.isEmail(phone.text.toString())) {
                    getNote()
                } else {
                    var string = getString(R.string.set_real_phone)
                    showToast(this, string)
                }
            }
            findViewById<TextView>(com.prirerex.fubao.R.id.btn).id -> {
                if (checkInfo()) {
                    forgetPass()
                }
            }
        }
    }

    // Runs six checks in order and stops at the first failure with its own toast. The checks are:
    // non-empty phone, code, pw and pw_again, then checkPassword on pw, then an exact match. For
    // example, two non-empty passwords that both pass checkPassword but differ by one character
    // reach the last check and return false.
    private fun checkInfo(): Boolean {
        if (StringUtils.isTrimEmpty(phone.text.toString())) {
            var string = getString(R.string.qingshurushoujihao)
            showToast(this, string)
            return false
        }
        if (StringUtils.isTrimEmpty(code.text.toString())) {
            var string = getString(R.string.qingshuruyanzhengma)
            showToast(this, string)
            return false
        }
        if (StringUtils.isTrimEmpty(pw.text.toString())) {
            var string = getString(R.string.set_pw_edit)
            showToast(this, string)
            return false
        }
        if (StringUtils.isTrimEmpty(pw_again.text.toString())) {
            var string = getString(R.string.qingshuruxinmima)
            showToast(this, string)
            return false
        }
        // Only pw is passed to checkPassword. pw_again must equal pw exactly by the next check, so
        // it meets the same rule.
        if (!(checkPassword(pw.text.toString()))) {
            var string = getString(R.string.zimushuzi)
            showToast(this, string)
            return false
        }
        if (pw.text.toString() != pw_again.text.toString()) {
            var string = getString(R.string.mimabuyizhi)
            showToast(this, string)
            return false
        }
        return true
    }

    // Sends only the entered phone or email under the key number. The countdown starts only on
    // success, so a failed request leaves get_code usable.
    private fun getNote() {
        showLoading()
        val map = HashMap<String, Any?>()
        map["number"] = phone.text.toString()
        ApiServerResponse.getInstence().smsSend(map, object : RetrofitObserver<BaseResponse<String>>(this) {
            override fun onSuccess(response: BaseResponse<String>) {
                mTimer.start()
                showToast(this@RetrievePWActivity, response!!.msg)
                dismissLoading(null)
            }

            override fun onServiceError(response: BaseResponse<String>) {
                showToast(this@RetrievePWActivity, response.msg)
                dismissLoading(null)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(null)
                ExceptionHandle.handleException(e)
            }
        })
    }


    override fun start() {
    }

    // Sends number, code, password and confirm_password. By the time this runs, checkInfo has
    // already made the two password values identical.
    private fun forgetPass() {
        showLoading()
        val map = HashMap<String, Any?>()
        map["number"] = phone.text.toString()
        map["code"] = code.text.toString()
        map["password"] = pw.text.toString()
        map["confirm_password"] = pw_again.text.toString()
        ApiServerResponse.getInstence().forgetPass(map, object : RetrofitObserver<BaseResponse<String>>(this) {
            // The loading state is dismissed before the server message is shown and LoginActivity
            // is opened.
            override fun onSuccess(response: BaseResponse<String>) {
                dismissLoading(null)
                showToast(this@RetrievePWActivity, response.msg)
                startActivity(Intent(baseContext, LoginActivity::class.java))

            }


            override fun onServiceError(response: BaseResponse<String>) {
                showToast(this@RetrievePWActivity, response.msg)
                dismissLoading(null)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(null)
                ExceptionHandle.handleException(e)
            }
        })
    }

    // Canceling stops any running countdown, so onTick and onFinish never run after destroy.
    override fun onDestroy() {
        super.onDestroy()
        mTimer.cancel()
    }
}
