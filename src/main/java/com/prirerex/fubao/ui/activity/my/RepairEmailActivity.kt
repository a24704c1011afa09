/*
 * Lets the user submit a new email address and saves it locally once the server accepts it.
 * initView shows the stored email as the field's hint when one exists. Tapping btn rejects an
 * empty field, and checked then posts the address. On success checked records the address in
 * UserSession and opens AccountActivity.
 */
package com.prirerex.fubao.ui.activity.my

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.StringUtils
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.base.UserSession
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import kotlinx.android.synthetic.main.activity_repair_email.*

class RepairEmailActivity : BaseActivity(), View.OnClickListener {
    override fun initView() {
        mTopBar.setTitle("修改邮箱")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        // The hint is set only when the stored email is not the empty string, so a user without an
        // email keeps the layout's own hint.
        if (UserSession.getInstance().getUserEmail(this) != "") {
            phone.setHint(UserSession.getInstance().getUserEmail(this))
        }
        btn.setOnClickListener(this)
    }

    override fun initData() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_repair_email
    }

    override fun start() {
        initData()
    }

    override fun onClick(v: View?) {
        val bundle = Bundle()
        when (v!!.id) {

            R.id.btn -> {
                // isEmpty does not trim, so a field holding only spaces passes this check and is
                // sent.
                if (StringUtils.isEmpty(phone.text.toString())) {
                    showToast(this,"邮箱不能为空")
                    return
                }
                checked()
            }
        }
    }

    private fun checked() {
        // The showLoading call here is paired with the dismiss() call in each of the three
        // callbacks below.
        showLoading()
        val hashMap = HashMap<String, Any>()
        hashMap["email"] = phone.text.toString()
        ApiServerResponse.getInstence().changeemail(hashMap, object : RetrofitObserver<BaseResponse<Any>>(this){
            override fun onServiceError(response: BaseResponse<Any>) {
                showToast(this@RepairEmailActivity,response.msg)
                dismiss()
            }

            // On success this screen stays open, and AccountActivity is stacked on top of it.
            override fun onSuccess(response: BaseResponse<Any>) {
                showToast(this@RepairEmailActivity,response.msg)
                 dismiss()
                UserSession.getInstance().setUserEmail(baseContext, phone.text.toString())
                startActivity(Intent(this@RepairEmailActivity, AccountActivity::class.java))
            }

            override fun onNetError(e: Throwable) {
                dismiss()
                ExceptionHandle.handleException(e)
            }

        })
    }
}
