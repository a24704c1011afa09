/*
 * Resets the password with a verification code sent to the account number stored in UserSession.
 * Tapping get_code checks that the displayed number looks like a mobile number or an email
 * address. getNote then requests a code and, on success, starts a 60-second countdown that
 * disables the button. Tapping btn validates the code and the new password with checkInfo, and
 * resetPass submits them and closes the screen on success. The countdown timer is shared by
 * getNote and onDestroy, which cancels it.
 */
package com.prirerex.fubao.ui.activity.my

import android.os.CountDownTimer
import android.view.View
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.StringUtils
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.base.UserSession
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.checkPassword
import com.prirerex.fubao.showToast
import kotlinx.android.synthetic.main.activity_repair_pw.*

class RepairPWActivity : BaseActivity(), View.OnClickListener {

    // This account number is read from UserSession in initView and shown in phone. getNote sends
    // this stored value, not whatever text phone displays later.
    private var userCode:String?=null
    private var insertGetId: Int = 0
    override fun initView() {
        mLayoutStatusView = multipleStatusView
        userCode = UserSession.getInstance().getUserCode(this)
        phone.text = userCode
        mTopBar.setTitle(getString(R.string.set_repair_pw))
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        get_code.setOnClickListener(this)
        btn.setOnClickListener(this)
    }

    override fun initData() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_repair_pw
    }

    override fun start() {

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn -> {
                if (checkInfo()) {
                    resetPass()
                }
            }
            R.id.get_code -> {
                // The number passes if it matches either the simple mobile pattern or the email
                // pattern. The text checked here is the userCode that initView put into phone.
                if (!RegexUtils.isMobileSimple(phone.text.toString()) && !RegexUtils.isEmail(phone.text.toString())) {
                    showToast(this,getString(R.string.set_real_phone))
                    return
                }
                getNote()
            }
        }
    }


    // The checks run in order: an empty code, then an empty password, then the shared
    // checkPassword rule. The first failure shows its toast and returns false.
    private fun checkInfo(): Boolean {
        if (StringUtils.isTrimEmpty(code.text.toString())) {
            showToast(this,getString(R.string.set_code))
            return false
        }

        if (StringUtils.isTrimEmpty(pw.text.toString())) {
            showToast(this,getString(R.string.set_pw_edit))
            return false
        }
        if (!checkPassword(pw.text.toString())) {
            showToast(this,getString(R.string.zimushuzi))
            return false
        }
        return true
    }

    /**
     * 获取验证码倒计时
     */
    private val mTimer = object : CountDownTimer((60 * 1000).toLong(), (1 * 1000).toLong()) {
        // The timer ticks about once a second for 60 seconds. For example, with 59 400 ms left the
        // label shows 59 followed by the set_hours_get string. The button stays disabled until
        // onFinish re-enables it and restores the label.
        override fun onTick(millisUntilFinished: Long) {
            get_code.text = (millisUntilFinished/1000).toString()+getString(R.string.set_hours_get)
            get_code.isEnabled = false
        }
        override fun onFinish() {
            get_code.text = getString(R.string.set_real_sent)
            get_code.isEnabled = true
        }
    }

    private fun getNote() {
        showLoading()
        val hashMap = HashMap<String, Any>()
        // The !! makes this line throw if getUserCode returned null in initView.
        hashMap["number"] = userCode!!
        ApiServerResponse.getInstence().smsSend(hashMap, object : RetrofitObserver<BaseResponse<String>>(this){
            override fun onServiceError(response: BaseResponse<String>) {
                showToast(this@RepairPWActivity,response.msg)
                dismissLoading(null)
            }

            override fun onSuccess(response: BaseResponse<String>) {
                // The countdown starts only after the server accepts the request. If the send
                // fails, get_code stays enabled so the user can retry at once.
                mTimer.start()
                showToast(this@RepairPWActivity,response.msg)
                dismissLoading(null)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(null)
                ExceptionHandle.handleException(e)
            }

        })
    }

    private fun resetPass() {
        showLoading()
        val hashMap = HashMap<String, Any>()
        // The reset request carries only the code and the new password. The account number is not
        // part of this map.
        hashMap["code"] = code.text.toString()
        hashMap["password"] = pw.text.toString()
        ApiServerResponse.getInstence().resetPass(hashMap, object : RetrofitObserver<BaseResponse<String>>(this){
            override fun onServiceError(response: BaseResponse<String>) {
                showToast(this@RepairPWActivity,response.msg)
                dismissLoading(null)
            }

            override fun onSuccess(response: BaseResponse<String>) {
                dismissLoading(null)
                showToast(this@RepairPWActivity,response.msg)
                finish()
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(null)
                ExceptionHandle.handleException(e)
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer stops pending ticks from writing to get_code after the activity is
        // destroyed.
        mTimer.cancel()
    }
}
