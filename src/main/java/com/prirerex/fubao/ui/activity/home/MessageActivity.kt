/*
 * Shows a message screen with two rows, each labelled with the title of one message group fetched
 * from the server. initData shows a loading indicator, requests the message list summary and puts
 * the titles of status0 and status1 into the two rows. Tapping a row opens SysNoticeActivity or
 * TransactionLogisticsActivity. allRead posts a request and, on success, calls start(), which runs
 * initData again so the titles reload.
 */
package com.prirerex.fubao.ui.activity.home

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View

import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.MsgListEntity
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import kotlinx.android.synthetic.main.activity_message.*

class MessageActivity : BaseActivity(),View.OnClickListener {

    private var phone = ""

    // Sets the bar title and back button, then registers this activity as the click listener for
    // both rows, so onClick tells them apart by view id.
    override fun initView() {
        val bundle = intent.extras
        mTopBar.title = getString(R.string.xiaoxi)
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        rl_sys.setOnClickListener(this)
        rl_activity.setOnClickListener(this)
    }

    override fun layoutId()= R.layout.activity_message

    override fun start() {
        initData()
    }

    // Sends an empty parameter map; the loading indicator shown here is dismissed in each of the
    // three callbacks, so success, service error and network error all clear it.
    override fun initData() {
        showLoading()
        val map = mutableMapOf<String,Any>()
        ApiServerResponse.getInstence()
            .getMsgList(map,object : RetrofitObserver<BaseResponse<MsgListEntity>>(this){
                @SuppressLint("SetTextI18n")
                override fun onSuccess(t: BaseResponse<MsgListEntity>) {
                    dismissLoading(null)
                    var data = t.data
                    // Only the titles of the two groups are shown; no other field of the reply is
                    // used here.
                    tv_sys_title.text = data.status0.title
                    tv_activity_title.text = data.status1.title
                }

                override fun onServiceError(t: BaseResponse<MsgListEntity>) {
                    dismissLoading(null)
                    showToast(this@MessageActivity,t.msg)
                }

                override fun onNetError(throwable: Throwable) {
                    dismissLoading(null)
                    ExceptionHandle.handleException(throwable)
                }

            })
    }

    // Posts an empty map with no loading indicator; success re-enters start(), so the row titles
    // are fetched again after the request completes.
    private fun allRead(){
        val map = mutableMapOf<String,Any>()
        ApiServerResponse.getInstence()
            .allRead(map,object : RetrofitObserver<BaseResponse<String>>(this){
                override fun onSuccess(t: BaseResponse<String>) {
                    start()
                }

                override fun onServiceError(t: BaseResponse<String>) {
                    showToast(this@MessageActivity,t.msg)
                }

                override fun onNetError(throwable: Throwable) {
                    ExceptionHandle.handleException(throwable)
                }

            })
    }

    // Both targets start without extras; ids other than the two rows do nothing.
    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.rl_sys ->{
                startActivity(Intent(baseContext,
                    SysNoticeActivity::class.java))
            }
            R.id.rl_activity ->{
                startActivity(Intent(baseContext,TransactionLogisticsActivity::class.java))
            }
        }
    }
}
