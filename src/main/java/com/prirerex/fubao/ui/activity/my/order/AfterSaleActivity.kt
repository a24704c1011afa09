/*
 * Shows the after-sale choice screen for one order. It reads the order details from the launching
 * intent's extras. Tapping one of two rows opens either the refund-only screen or the
 * refund-and-return screen, and passes on the order id and amount.
 */
package com.prirerex.fubao.ui.activity.my.order

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity

class AfterSaleActivity : BaseActivity(),View.OnClickListener {
    /**
     * These are filled from the intent extras in initView. Each keeps its 0 or empty default when
     * the intent carries no extras, and getString falls back to an empty string for a missing key.
     */
    private var goodId = 0
    private var orderId = 0
    private var type = 0
    private var mImg = ""
    private var name = ""
    private var mSku = ""
    private var money = ""
    override fun layoutId(): Int {
        return R.layout.activity_after_sale
    }

    override fun initData() {
    }

    override fun initView() {
        val extras = intent.extras
        if (extras != null) {
            goodId = extras.getInt("good_id")
            type = extras.getInt("type")
            orderId = extras.getInt("order_id")
            money = extras.getString("money","")
            mImg = extras.getString("img","")
            name = extras.getString("name","")
            mSku = extras.getString("sku","")
        }
        mTopBar.setTitle("售后服务")
        mTopBar.addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<RelativeLayout>(R.id.rl_tuikuantuihuo).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_jintuikuan).setOnClickListener(this)


    }

    override fun start() {
    }

    override fun onClick(v: View) {
        // Both destinations get the same two extras, order_id and money; goodId, type, mImg, name
        // and mSku are not added to the bundle.
        val bundle = Bundle()
        bundle.putInt("order_id",orderId)
        bundle.putString("money", money)
        when (v.id) {
            R.id.rl_jintuikuan -> startActivity(Intent(baseContext,RefundOnlyActivity::class.java).putExtras(bundle))
            R.id.rl_tuikuantuihuo -> startActivity(Intent(baseContext,RefundGoodAndMoneyActivity::class.java).putExtras(bundle))
        }
    }

}
