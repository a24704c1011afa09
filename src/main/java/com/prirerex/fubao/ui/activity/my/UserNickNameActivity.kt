/*
 * Nickname editor that prefills its field from the "name" extra, checks the input on confirm and
 * posts the new nickname to the server. Only a successful save finishes the screen; a service or
 * network error leaves it open with the text intact for another try. Leaving it lets
 * UserInfoActivity reload the profile through its resume flag.
 */
package com.prirerex.fubao.ui.activity.my

import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.StringUtils
import com.classic.common.MultipleStatusView
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.CommonEntity
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import com.prirerex.fubao.widget.BaseEditText

class UserNickNameActivity : BaseActivity(), View.OnClickListener {
    private var name: String? = null

    override fun layoutId(): Int = R.layout.activity_user_nickname

    override fun initView() {

        val bundle = intent.extras
        // With no extras the field starts empty and name stays null.
        bundle?.let {
            name = bundle.getString("name")
            findViewById<BaseEditText>(R.id.nick).setText(name)
        }
        mLayoutStatusView = findViewById<MultipleStatusView>(R.id.multipleStatusView)
        mTopBar.setTitle(getString(R.string.nicheng))
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        findViewById<TextView>(R.id.confirm).setOnClickListener(this)
    }

    override fun start() {
    }

    override fun initData() {
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.confirm -> {
                val edit = findViewById<BaseEditText>(R.id.nick)
                // isTrimEmpty rejects empty and whitespace-only input such as "   ". The request
                // below sends the text untrimmed, so " Bob " is saved with its spaces.
                if (StringUtils.isTrimEmpty(edit.text.toString())) {
                    showToast(this, getString(R.string.qingshurunicheng))
                } else {
                    editUserInfo()
                }
            }
        }
    }

    /**
     * The nickname is read from the field again at send time rather than passed in from onClick.
     * The server's message becomes the toast on both success and service error.
     */
    private fun editUserInfo() {
        showLoading()

        val map = hashMapOf<String, Any>()
        val edit = findViewById<BaseEditText>(R.id.nick)
        map["nickname"] = edit.text.toString()
        ApiServerResponse.getInstence().editUserInfo(map, object : RetrofitObserver<BaseResponse<CommonEntity>>(this@UserNickNameActivity) {
            override fun onSuccess(response: BaseResponse<CommonEntity>) {
                showToast(this@UserNickNameActivity, response.msg)
                dismissLoading(null)

                finish()
            }

            override fun onServiceError(response: BaseResponse<CommonEntity>) {
                showToast(this@UserNickNameActivity, response.msg)
                dismissLoading(null)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(null)
                ExceptionHandle.handleException(e)
            }
        })
    }
}
