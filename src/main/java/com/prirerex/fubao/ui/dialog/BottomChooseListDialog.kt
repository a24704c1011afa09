/*
 * Shows a dialog anchored at the bottom with a title and up to four radio options. The first
 * option is always labelled; options two to four have their text set and are made visible only
 * when their text is non-empty. Checking an option records its 1-based position and text, reports
 * both to the optional OnClickHaveChoosed listener, and dismisses the dialog. onCreate wires the
 * views, and show() then stretches the window to full width.
 */
package com.prirerex.fubao.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.prirerex.fubao.R

class BottomChooseListDialog(
    activity: Context,
    title: String,
    bt1Text: String,
    bt2Text: String?,
    bt3Text: String?,
    bt4Text: String?
) : Dialog(activity, R.style.dialog_d), RadioGroup.OnCheckedChangeListener {

    private var mTitle: String = title
    private var mBt1Text: String = bt1Text
    private var mBt2Text: String? = bt2Text
    private var mBt3Text: String? = bt3Text
    private var mBt4Text: String? = bt4Text
    /**
     * Holds the text of the checked option; it is empty until one is checked.
     */
    private var mChoosedValue:String = String()
    var mOnClickHaveChoosed : OnClickHaveChoosed?=null
    /**
     * Holds the 1-based index of the checked option, from 1 to 4, and stays 0 until a selection is
     * made.
     */
    private var mPositon = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bottom_choose_list)
        // The bottom gravity and transparent window background let the layout's own shape sit
        // flush at the screen bottom.
        window!!.attributes.gravity = Gravity.BOTTOM
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        // Tapping outside closes the dialog without calling the listener.
        setCanceledOnTouchOutside(true)
        initView()
    }

    /**
     * The window attributes are set after super.show(), which runs onCreate on first display, so
     * full-width and wrap-content height are applied on every show.
     */
    override fun show() {
        super.show()
        val lp = window!!.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.attributes = lp
    }
    
    
    /**
     * RadioGroup calls this when the checked button changes; the id maps to a position and its
     * stored text. An id matching none of rb_1 to rb_4 reports the previous values again.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.rb_1 -> {
                mPositon = 1
                mChoosedValue = mBt1Text
            }
            R.id.rb_2 -> {
                mPositon = 2
                mChoosedValue = mBt2Text!!
            }
            R.id.rb_3 -> {
                mPositon = 3
                mChoosedValue = mBt3Text!!
            }
            R.id.rb_4 -> {
                mPositon = 4
                mChoosedValue = mBt4Text!!
            }
        }
        // Dismissal happens whether or not a listener is set.
        mOnClickHaveChoosed?.click(mPositon,mChoosedValue)
        dismiss()
    }
    
    private fun initView() {
        findViewById<ImageView>(R.id.close).setOnClickListener { dismiss() }
        findViewById<RadioGroup>(R.id.tab_layout).setOnCheckedChangeListener(this)
        findViewById<TextView>(R.id.dialog_title_tv).text = mTitle
        findViewById<RadioButton>(R.id.rb_1).text = mBt1Text
        
        // Empty or null text leaves rb_2 to rb_4 as the layout defines them.
        if(!mBt2Text.isNullOrEmpty()){
            findViewById<RadioButton>(R.id.rb_2).visibility = View.VISIBLE
            findViewById<RadioButton>(R.id.rb_2).text = mBt2Text
        }
        if(!mBt3Text.isNullOrEmpty()){
            findViewById<RadioButton>(R.id.rb_3).visibility = View.VISIBLE
            findViewById<RadioButton>(R.id.rb_3).text = mBt3Text
        }
        if(!mBt4Text.isNullOrEmpty()){
            findViewById<RadioButton>(R.id.rb_4).visibility = View.VISIBLE
            findViewById<RadioButton>(R.id.rb_4).text = mBt4Text
        }

    }
    /**
     * Receives the 1-based position and the text of the chosen option.
     */
    interface OnClickHaveChoosed{
        fun click(position:Int,choosedValue:String)
    }
    fun setOnClickHaveChoosed(click:OnClickHaveChoosed){
        mOnClickHaveChoosed = click
    }
}
