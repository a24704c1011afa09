/*
 * Shows a confirmation screen after an action completes. The type extra picks the title, the
 * heading and the first button's text, and later decides where that button leads. initView reads
 * type and id from the intent, fills in the texts and wires both buttons to onClick. The first
 * button opens the matching list screen and closes this one; the second opens the main screen.
 */
package com.prirerex.fubao.ui.activity.my.order

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.ui.activity.MainActivity
import com.prirerex.fubao.ui.activity.my.MyCommentListActivity
import com.prirerex.fubao.ui.activity.my.MyDonationActivity
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class EvaluateSuccessActivity: BaseActivity(),View.OnClickListener {
    override fun layoutId(): Int {
        return R.layout.activity_evaluate_success
    }

    override fun initData() {

    }

    override fun start() {

    }

    /**
     * type stays 0 when the intent has no extras, which picks the first branch below.
     */
    var type = 0
    var id = 0
    override fun initView() {
        val extras = intent.extras
        if (extras  != null) {
            type = extras.getInt("type")
            id = extras.getInt("id")
        }
        // Values 0, 1 and 2 each get their own texts; any other value falls to the generic branch,
        // for which onClick opens no screen.
        when(type) {
            0 -> {
                mTopBar.setTitle("订单提交")
                findViewById<TextView>(R.id.tv_head).text="提交成功"
                findViewById<QMUIRoundButton>(R.id.btn1).text="查看订单"
            }
            1 -> {
                mTopBar.setTitle("评价")
                findViewById<TextView>(R.id.tv_head).text = "评价成功"
                findViewById<QMUIRoundButton>(R.id.btn1).text="查看评价"
            }
            2-> {
                mTopBar.setTitle("捐赠")
                findViewById<TextView>(R.id.tv_head).text = "捐赠成功"
                findViewById<QMUIRoundButton>(R .id.btn1).text="查看商品"
            }
            else -> {
                mTopBar.setTitle("提交成功")
                findViewById<TextView>(R.id.tv_head).text="提交成功"
                findViewById<QMUIRoundButton>(R .id.btn1).text="查看"
            }
        }
        mTopBar.addLeftBackImageButton().setOnClickListener{finish()}
        findViewById<QMUIRoundButton>(R.id.btn1).setOnClickListener(this)
        findViewById<QMUIRoundButton>(R.id.btn2).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val bundle = Bundle()
        when(v.id) {
            R.id.btn1 -> {
                when(type) {
                    0->{
                        bundle.putInt("position",0)
                        startActivity(Intent(this,MyOrderActivity::class.java).putExtras(bundle))
                    }
                    1->{
                        startActivity(Intent(this,MyCommentListActivity::class.java))
                    }
                    //捐赠
                    2->{
                        // The donation list gets type 1 here, a separate code from this screen's
                        // own type 2.
                        bundle.putInt("type",1)
                        startActivity(Intent(this,MyDonationActivity::class.java).putExtras(bundle))
                    }
                }
                // This runs for every type, so an unmatched type only closes the screen.
                finish()
            }
            R.id.btn2 -> {
                    // This screen stays on the back stack, since finish is not called on this
                    // path.
                    startActivity(Intent(this, MainActivity::class.java))
            }
        }
    }
}
