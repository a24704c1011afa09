/*
 * Shows the stored details of one application, identified by the "id" extra. initView keeps that
 * id, sets the title and back button, and binds the status view. start calls initData, which sends
 * the id as "bid" and on success writes the brand, country, contact, phone, level, company and
 * code into their TextViews. A server error toasts its msg, and a network error is passed to
 * ExceptionHandle.
 */
package com.prirerex.fubao.ui.activity.my

import android.content.Intent
import android.view.View
import android.widget.TextView

import com.classic.common.MultipleStatusView
import com.prirerex.fubao.Constants
import com.prirerex.fubao.showToast
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.ApplicationDetailsEntity
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.ui.activity.login.AllCountryActivity

class ApplicationDetailsActivity: BaseActivity(), View.OnClickListener{

    /**
     * Application id read from the extras; it defaults to 0 when missing.
     */
    private var id_2 : Int = 0
    override fun initView() {
        val bundle = intent.extras
        if (bundle != null) {
            id_2 = bundle.getInt("id", 0)
        }
        mTopBar!!.setTitle(getString(R.string.lishixiangqing))
        mTopBar!!.addLeftBackImageButton()
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })
        mLayoutStatusView = findViewById<MultipleStatusView>(R.id.multipleStatusView)
    }

    override fun start() {
        initData()
    }

    override fun layoutId(): Int {
        return R.layout.activity_application_details
    }

    /**
     * A click on the oracle view opens AllCountryActivity for a result, with
     * Constants.RESULT_CODE_1 as the request code.
     */
    override fun onClick(v: View) {
        when(v.id) {
            R.id.oracle -> {
                var intent = Intent(baseContext , AllCountryActivity::class.java)
                startActivityForResult(intent , Constants.RESULT_CODE_1)
            }
        }
    }

    override fun initData() {
        applicationDetails()

    }

    private fun applicationDetails() {
        val map : MutableMap<String,Any> = HashMap()
        map.put("bid", id_2)
        ApiServerResponse.getInstence().applicationDetails(map, object : RetrofitObserver<BaseResponse<ApplicationDetailsEntity>>(this){
            // level is the one field converted with toString before display; the other fields are
            // assigned exactly as returned.
            override fun onSuccess(response: BaseResponse<ApplicationDetailsEntity>) {
                val result = response.data
                findViewById<TextView>(R.id.brand_name).text = result.brand_name
                findViewById<TextView>(R.id.country_name).text = result.country
                findViewById<TextView>(R.id.co_per).text = result.name
                findViewById<TextView>(R.id.co_phone).text = result.mobile
                findViewById<TextView>(R.id.level_name).text = result.level.toString()
                findViewById<TextView>(R.id.co_name).text = result.company
                findViewById<TextView>(R.id.co_code).text = result.code
            }

            override fun onServiceError(response: BaseResponse<ApplicationDetailsEntity>) {
                showToast(this@ApplicationDetailsActivity , response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }

        })
    }

}
