/*
 * Shows the details of a fixed-point donation target and offers a button that opens the donation
 * screen for it. initView reads the "id" extra and binds the button to start DonationActivity with
 * that same id. initData fetches the record by "user_apply_id" and fills in the name, address and
 * description. The loading indicator is dismissed on success and on both error paths.
 */
package com.prirerex.fubao.ui.activity.home

import android.content.Intent
import android.os.Bundle
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.FixedPointDonationInfoBean
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import kotlinx.android.synthetic.main.activity_donation_point_details.*
import java.util.HashMap

class DonationPointDetailsActivity : BaseActivity() {
    private var id = 0
    override fun layoutId(): Int {
        return R.layout.activity_donation_point_details
    }
    override fun start() {
    }

    override fun initView() {
        mTopBar.setTitle("定点捐赠")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        val extras = intent.extras
        if (extras!=null){
            id = extras.getInt("id")
        }
        // The bundle is built after id is read, so the button passes the parsed id, or 0 if no
        // extra was given.
        val bundle = Bundle()
        bundle.putInt("id", id)
        btn.setOnClickListener { startActivity(Intent(this, DonationActivity::class.java).putExtras(bundle))  }
    }

    override fun initData() {
        showLoading()
        val hashMap = HashMap<String, Any>()
        hashMap["user_apply_id"] = id
        ApiServerResponse.getInstence().userApplyGoodsInfo(hashMap, object : RetrofitObserver<BaseResponse<FixedPointDonationInfoBean>>(this) {
            override fun onSuccess(response: BaseResponse<FixedPointDonationInfoBean>) {
                dismiss()
                val data = response.data
                name.text = data.company_name
                // City and address are joined with no separator, after a fixed label.
                address.text = "捐赠地址:" + data.city + data.address
                des.text = data.desc
            }

            // On a server error only the message is shown, and the text fields keep their layout
            // defaults.
            override fun onServiceError(response: BaseResponse<FixedPointDonationInfoBean>) {
                showToast(response.msg)
                dismiss()
            }

            override fun onNetError(e: Throwable) {
                dismiss()
                ExceptionHandle.handleException(e)
            }

        })

    }
}
