/*
 * Centered dialog that a touch outside does not close. It offers two links that open H5UrlActivity
 * and two buttons that post MainFEvent on RxBus, true for btn1 and false for btn2, then close the
 * dialog.
 */
package com.prirerex.fubao.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.prirerex.fubao.R
import com.prirerex.fubao.event.MainFEvent
import com.prirerex.fubao.ui.activity.my.H5UrlActivity
import com.hwangjr.rxbus.RxBus

class MainDialog(activity: Context) :
    Dialog(activity, R.style.dialog_d) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_main)
        val window = window!!
        val lp = window.attributes
        lp.gravity = Gravity.CENTER
        window.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(false)
        initView()
    }

    private fun initView() {
        // Both links share one Bundle; putInt overwrites "type", so each intent carries 1 or 2 for
        // the link tapped last.
        val bundle = Bundle()
        findViewById<TextView>(R.id.url_1).setOnClickListener {
            bundle.putInt("type", 1)
            context.startActivity(Intent(context, H5UrlActivity::class.java).putExtras(bundle))
        }
        findViewById<TextView>(R.id.url_2).setOnClickListener {
            bundle.putInt("type", 2)
            context.startActivity(Intent(context, H5UrlActivity::class.java).putExtras(bundle))
        }
        findViewById<TextView>(R.id.btn1).setOnClickListener {
            // Unlike the links, these buttons close the dialog after posting.
            RxBus.get().post(MainFEvent(true))
            dismiss()
        }
        findViewById<TextView>(R.id.btn2).setOnClickListener {
            RxBus.get().post(MainFEvent(false))
            dismiss()
        }
    }

}
