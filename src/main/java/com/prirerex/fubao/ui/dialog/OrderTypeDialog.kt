/*
 * Top-anchored, full-width dialog offering three order-type buttons. Each button posts an
 * OrderTypeEvent on RxBus carrying 0, 1 or 2 (for btn1, btn2 or btn3) and then closes the dialog,
 * so the choice reaches whichever subscriber listens for that event.
 */
package com.prirerex.fubao.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.prirerex.fubao.R
import com.prirerex.fubao.event.OrderTypeEvent
import com.hwangjr.rxbus.RxBus
import kotlinx.android.synthetic.main.dialog_order_type.*

class OrderTypeDialog(var activity: Activity) : Dialog(activity, R.style.dialog_d) {
    private var orderType = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_order_type)
        initView()
    }

    override fun show() {
        super.show()
        val window = this.window!!
        val params = window.attributes
        params.gravity = Gravity.TOP
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = params
        window.setBackgroundDrawableResource(android.R.color.transparent)
        // Tapping outside closes the dialog without posting any event.
        setCanceledOnTouchOutside(true)
    }

    private fun initView() {
        btn1.setOnClickListener {
            setEvent(0)
        }
        btn2.setOnClickListener {
            setEvent(1)
        }
        btn3.setOnClickListener {
            setEvent(2)
        }
    }

    // Each tap sends exactly one event, then dismisses the dialog.
    private fun setEvent(type:Int) {
        RxBus.get().post(OrderTypeEvent(type))
        dismiss()
    }


}
