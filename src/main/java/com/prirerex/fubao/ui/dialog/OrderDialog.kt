/*
 * Shows a centered two-button confirmation dialog whose title, button labels and button text
 * colors all come from the constructor. initView copies them into the layout once during onCreate
 * and links each button to its optional callback. Neither button closes the dialog by itself; a
 * tap outside closes it, or a callback can call dismiss().
 */
package com.prirerex.fubao.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.prirerex.fubao.R

class OrderDialog(activity: Context,val title:String,val leftText:String,val leftTextColor:Int,val rightText:String,val rightTextColor:Int): Dialog(activity, R.style.dialog_d) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_order)
        window!!.attributes.gravity = Gravity.CENTER
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(true)
        initView()
    }

    private fun initView(){
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.left).text = leftText
        findViewById<TextView>(R.id.right).text = rightText
        // setTextColor takes a resolved ARGB color int, so passing a color resource ID here gives
        // the wrong color.
        findViewById<TextView>(R.id.left).setTextColor(leftTextColor)
        findViewById<TextView>(R.id.right).setTextColor(rightTextColor)
        findViewById<TextView>(R.id.left).setOnClickListener {
            mOnClickLeft?.click()
        }
        findViewById<TextView>(R.id.right).setOnClickListener {
            mOnClickRight?.click()
        }
    }

    var mOnClickLeft: OnClickLeft? = null
    fun setOnClickLeft(click: OnClickLeft) {
        mOnClickLeft = click
    }
    /**
     * As fun interfaces, these take Kotlin lambdas directly, for example setOnClickLeft {
     * dismiss() }.
     */
    fun interface OnClickLeft {
        fun click()
    }

    var mOnClickRight: OnClickRight? = null
    fun setOnClickRight(click: OnClickRight) {
        mOnClickRight = click
    }
    fun interface OnClickRight {
        fun click()
    }
}
