/*
 * Centered message dialog that shows the given title and closes when its left button is tapped,
 * then runs an optional OnClickLeft callback set by the caller.
 */
package com.prirerex.fubao.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.prirerex.fubao.R

class HintDialog(activity: Context, val title: String) :
    Dialog(activity, R.style.dialog_d) {

    var mOnClickLeft: OnClickLeft? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_hint)
        val window = window!!
        val lp = window.attributes
        lp.gravity = Gravity.CENTER
        window.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(true)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = title
        // The dialog is dismissed before the callback runs; with no callback set, the tap only
        // closes it.
        findViewById<TextView>(R.id.left).setOnClickListener {
            dismiss()
            mOnClickLeft?.click()
        }
    }

    fun setOnClickLeft(click: OnClickLeft) {
        this.mOnClickLeft = click
    }

    interface OnClickLeft {
        fun click()
    }
}
