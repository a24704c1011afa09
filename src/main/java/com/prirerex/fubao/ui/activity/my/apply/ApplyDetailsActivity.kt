package com.prirerex.fubao.ui.activity.my.apply

import android.view.View

import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import kotlinx.android.synthetic.main.activity_apply_details.*

class ApplyDetailsActivity : BaseActivity(), View.OnClickListener {

    override fun initData() {

    }

    override fun initView() {
        mTopBar.setTitle("查看申请")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        // Clicks on btn go to this activity's own onClick.
        btn.setOnClickListener(this)
    }

    override fun start() {

        initData()
    }

    override fun onClick(v: View?) {
        // v!! throws if onClick is called with a null view.
        when (v!!.id) {
            R.id.btn -> {
            }
        }
    }

    private fun addInvoiceManagement(parmas: HashMap<String, Any>) {

    }

    override fun layoutId(): Int = R.layout.activity_apply_details

}
