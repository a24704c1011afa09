/*
 * Result screen shown after an order is submitted. The back arrow just closes it. btn1 opens
 * MyOrderActivity and closes this screen. btn2 asks AppManager to finish every activity, closes
 * this one and opens MainActivity. initData is empty, so start loads nothing.
 */
package com.prirerex.fubao.ui.activity.order

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.prirerex.fubao.R
import com.prirerex.fubao.base.AppManager
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.ui.activity.MainActivity
import com.prirerex.fubao.ui.activity.my.order.MyOrderActivity
import kotlinx.android.synthetic.main.activity_order_success.*

/**
 * 提交订单状态
 */
class OrderStatusActivity : BaseActivity(), View.OnClickListener {


    override fun initView() {
        mTopBar.setTitle(getString(R.string.dingdantijiao))
        mTopBar.addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        btn1.setOnClickListener(this)
        btn2.setOnClickListener(this)
    }

    override fun start() {
        initData()
    }

    override fun layoutId(): Int {
        return R.layout.activity_order_success
    }

    override fun onClick(v: View) {
        var bundle = Bundle()
        when (v.id) {
            R.id.btn1 -> {
                //查看订单
                startActivity(Intent(baseContext, MyOrderActivity::class.java))
                finish()
            }
            R.id.btn2 -> {
                //返回
                AppManager.finishAllActivity()
                finish()
                startActivity(Intent(baseContext, MainActivity::class.java))
            }

        }
    }

    override fun initData() {
    }
}
