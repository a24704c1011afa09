/*
 * Collects a real name and an ID card number, checks them locally, and submits them to the
 * realName endpoint. Tapping btn runs checkInfo first and calls checked only when every check
 * passes. On a successful response the ID number is stored in UserSession and AccountActivity is
 * opened in place of this screen.
 */
package com.prirerex.fubao.ui.activity.my

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.base.UserSession
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import kotlinx.android.synthetic.main.activity_real_name.*

class RealNameActivity : BaseActivity(), View.OnClickListener {



    override fun initView() {
        mTopBar.setTitle("实名认证")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        btn.setOnClickListener(this)
    }

    override fun initData() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_real_name
    }

    override fun start() {
        initData()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btn -> {
                if (checkInfo()) {
                    checked()
                }

            }
        }
    }

    // The checks run in order and stop at the first failure, each with its own toast: an empty or
    // whitespace-only name, then an empty ID number, then a number that does not match the
    // 18-digit ID card pattern. The method returns true only when all three checks pass.
    private fun checkInfo(): Boolean {
        if (StringUtils.isTrimEmpty(name.text.toString())) {
            showToast(this,"请输入真实姓名")
            return false
        }
        if (StringUtils.isTrimEmpty(code.text.toString())) {
            showToast(this,"请输入身份证号")
            return false
        }

        if (!RegexUtils.isIDCard18(code.text.toString())) {
            ToastUtils.showShort("请输入正确的身份证号码")
            return false
        }
        return true
    }

    private fun checked() {
        val bundle = Bundle()
        val hashMap = HashMap<String, Any>()
        hashMap["username"] = name.text.toString()
        hashMap["id_card"] = code.text.toString()
        // The name is sent under username and the ID number under id_card. Each of the three
        // callbacks calls dismiss(), so the screen is released whether the call succeeds, the
        // server rejects it, or the network fails.
        ApiServerResponse.getInstence().realName(hashMap, object : RetrofitObserver<BaseResponse<Any>>(this) {
            override fun onServiceError(response: BaseResponse<Any>) {
                showToast(this@RealNameActivity,response.msg)
                dismiss()
            }

            override fun onSuccess(response: BaseResponse<Any>) {
                showToast(this@RealNameActivity,response.msg)
                dismiss()
                // finish() only marks the activity to close, so the lines after it still run.
                // code.text can still be read to store the ID number, and AccountActivity is still
                // launched.
                finish()
                UserSession.getInstance().setIdCard(baseContext, code.text.toString())
                startActivity(Intent(this@RealNameActivity, AccountActivity::class.java))
            }

            override fun onNetError(e: Throwable) {
                dismiss()
                ExceptionHandle.handleException(e)
            }

        })
    }
}
