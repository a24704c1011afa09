/*
 * Shows the refund screen with a title and a back button that closes it. Clicks on the
 * refund-reason field and the confirm button both go to onClick, where each id has its own branch.
 */
package com.prirerex.fubao.ui.activity.my.order

import android.view.View

import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import kotlinx.android.synthetic.main.activity_refund.*

class RefundActivity : BaseActivity(), View.OnClickListener {
    override fun layoutId(): Int {
        return R.layout.activity_refund
    }

    override fun initData() {
    }

    override fun initView() {
        mTopBar.setTitle("退款")
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        tv_refund_reason.setOnClickListener(this)
        confirm.setOnClickListener(this)
    }

    override fun start() {
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.tv_refund_reason->{}
            R.id.confirm->{}
        }
    }
}
