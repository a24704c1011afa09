/*
 * Shows a centered action dialog with a transparent background and three tappable rows: xiajia and
 * shanchu forward taps to optional callbacks, and quxiao closes the dialog. The isShow flag hides
 * the xiajia row and its divider line. Callbacks are read at tap time, so they can be set before
 * or after show().
 */
package com.prirerex.fubao.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.prirerex.fubao.R

class MoreDialog(activity: Context,var isShow:Boolean): Dialog(activity, R.style.dialog_d) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_more)
        window!!.attributes.gravity = Gravity.CENTER
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(true)
        initView()
    }

    private fun initView(){
        // isShow is only checked here during onCreate, so changing it afterwards does not change
        // what is shown.
        if (!isShow){
            findViewById<TextView>(R.id.xiajia).visibility = View.GONE
            findViewById<View>(R.id.line_xiajia).visibility = View.GONE
        }
        findViewById<TextView>(R.id.xiajia).setOnClickListener {
            // If no callback is set, the tap does nothing. Neither callback closes the dialog, so
            // the caller must call dismiss() itself.
            mOnClickOffShelf?.click()
        }
        findViewById<TextView>(R.id.shanchu).setOnClickListener {
            mOnClickDelete?.click()
        }
        findViewById<TextView>(R.id.quxiao).setOnClickListener {
            dismiss()
        }
    }

    //下架
    var mOnClickOffShelf: OnClickOffShelf? = null

    fun setOnClickOffShelf(click: OnClickOffShelf) {
        mOnClickOffShelf = click
    }

    interface OnClickOffShelf {
        fun click()
    }

    //删除
    var mOnClickDelete: OnClickDelete? = null

    fun setOnClickDelete(click: OnClickDelete) {
        mOnClickDelete = click
    }

    interface OnClickDelete {
        fun click()
    }
}
