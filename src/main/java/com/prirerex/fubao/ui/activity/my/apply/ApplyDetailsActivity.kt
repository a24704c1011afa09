/*
 * Shows one settlement application read-only. initData sends the id extra to userApplyInfo and
 * fills the text views and two image grids from the response, and start triggers that request.
 * initView only sets the title, the back button and the button's click listener. Service errors
 * show the server message as a toast, and network errors go to ExceptionHandle.
 */
package com.prirerex.fubao.ui.activity.my.apply

import android.view.View

import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.ApplyInfoBean
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import kotlinx.android.synthetic.main.activity_apply_details.*

class ApplyDetailsActivity : BaseActivity(), View.OnClickListener {

    override fun initData() {
        // the application MyApplyActivity opened (extra "id"), from user/userApplyInfo
        val map = HashMap<String, Any>()
        // If the extra is missing, getIntExtra gives 0 and the request is still sent with id 0.
        map["id"] = intent.getIntExtra("id", 0)
        ApiServerResponse.getInstence().userApplyInfo(map, object : RetrofitObserver<BaseResponse<ApplyInfoBean>>(this) {
            override fun onSuccess(response: BaseResponse<ApplyInfoBean>) {
                val info = response.data
                // Status 1 shows not reviewed, 2 approved and 3 rejected; any other code leaves
                // the text blank.
                tv_status.text = when (info.status) { 1 -> "未审核"; 2 -> "审核成功"; 3 -> "审核失败"; else -> "" }
                tv_company_name.text = info.company_name
                tv_username.text = info.username
                tv_mobile.text = info.mobile
                // City and street address are joined with no separator.
                tv_address.text = info.city + info.address
                tv_desc.text = info.desc
                // Application photos and certificate images go to separate grids.
                grid_image.setUrlList(info.image)
                grid_certificate.setUrlList(info.certificate_image)
            }

            override fun onServiceError(response: BaseResponse<ApplyInfoBean>) {
                // The toast uses the activity, not the observer, as its context.
                showToast(this@ApplyDetailsActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }

    override fun initView() {
        mTopBar.setTitle("查看申请")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        btn.setOnClickListener(this)
    }

    override fun start() {

        initData()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btn -> {
            }
        }
    }

    private fun addInvoiceManagement(parmas: HashMap<String, Any>) {

    }

    override fun layoutId(): Int = R.layout.activity_apply_details

}
