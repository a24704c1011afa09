/*
 * Shows a centered dialog: cancel just closes it, while go shows a QMUI success tip, schedules
 * that tip to close 1500 ms later, and closes this dialog.
 */
package com.prirerex.fubao.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

import com.prirerex.fubao.R
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

class CancellationDialog(activity: Context) : Dialog(activity, R.style.dialog_d) {

    var activity: Context = activity
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_cancellation)
        window!!.attributes.gravity = Gravity.CENTER
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.go).setOnClickListener {
            val tipDialog = QMUITipDialog.Builder(activity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord(activity.getString(R.string.tishi8))
                .create()
            tipDialog.show()
            // The delay is posted through this dialog's content view before dismiss() runs, so the
            // tip's closing is timed from the tap.
            findViewById<TextView>(R.id.content).postDelayed(DismissTipRunnable(tipDialog), 1500)
            dismiss()
        }
    }
   
}
