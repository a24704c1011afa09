/*
 * Shows a confirmation dialog anchored at the bottom. The dismiss view only closes it, while
 * confirm calls the optional OnDialogClick and then closes it. show() re-applies full width and
 * wrap-content height after the window appears.
 */
package com.prirerex.fubao.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView

import com.prirerex.fubao.R

class CancelAttentionDialog(activity: Context) : Dialog(activity, R.style.dialog_d) {

    private var type = 2
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_cancel_attention)
        window!!.attributes.gravity = Gravity.BOTTOM
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        initView()
        initData()
    }

    override fun show() {
        super.show()
        val lp = window!!.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.attributes = lp
    }

    private fun initView() {
        findViewById<TextView>(R.id.dismiss).setOnClickListener { dismiss() }
        // The callback runs before dismiss(), so it executes while the dialog is still showing;
        // with no callback set, confirm just closes it.
        findViewById<TextView>(R.id.confirm).setOnClickListener {
                click?.click()
                dismiss()
        }
    }
    
    /**
     * This field is public, so callers can assign it directly or through setOnDialogClick.
     */
    var click:OnDialogClick? = null

    interface OnDialogClick{
        fun click()
    }
    
    fun setOnDialogClick(click: OnDialogClick){
        this.click = click
    }
    private fun initData() {
        
    }
   
}
