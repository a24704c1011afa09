/*
 * Full-width, bottom-anchored dialog for picking a payment type from a radio group. The checked
 * radio sets type, which defaults to 2. The confirm button hands the type to the registered
 * PayTypeDialogClick before closing, while the close button only dismisses without a callback.
 */
package com.prirerex.fubao.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.RadioGroup
import com.prirerex.fubao.R
import kotlinx.android.synthetic.main.dialog_pay_order.*

class PayTypeDialog(activity: Context) : Dialog(activity, R.style.dialog_d), RadioGroup.OnCheckedChangeListener {
    var click: PayTypeDialogClick? = null
    private var type = 2
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pay_order)
        val window = this.window!!
        val lp = window.attributes
        lp.gravity = Gravity.CENTER
        window.setBackgroundDrawableResource(android.R.color.transparent)
        initView()
        initData()
        tab_layout.setOnCheckedChangeListener(this)
    }

    override fun show() {
        super.show()

        val window = this.window!!
        val params = window.attributes
        params.gravity = Gravity.BOTTOM
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = params

    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            // The first checked id maps to type 2 and the second to 1; any other id keeps the
            // previous value.
            2131231365 -> type = 2
            2131231366 -> type = 1
        }
    }

    interface PayTypeDialogClick {
        fun click(type: Int)
    }

    fun setPayTypeDialogClick(click: PayTypeDialogClick) {
        this.click = click
    }

    private fun initView() {
        close.setOnClickListener {
            dismiss()
        }
        btn.setOnClickListener {
            // With no listener registered, the callback is skipped and the dialog still closes.
            click?.click(type)
            dismiss()
        }
    }

    private fun initData() {
    }


}
