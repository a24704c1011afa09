/*
 * A TextView that shows a selectable tag. One checked flag drives both its look and a check-mark
 * icon drawn in onDraw. Two setters write the same flag but apply different colour schemes. Each
 * setter calls invalidate, so onDraw runs again and draws or skips the icon to match the new
 * state.
 */
package com.prirerex.fubao.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.widget.TextView

import com.prirerex.fubao.R

class BillTypeText : TextView {

    /**
     * Both setters write this flag, and onDraw reads it to decide whether the icon is drawn.
     */
    private var mIsChecked: Boolean = false

    private val drawable: Drawable? = ContextCompat.getDrawable(context, R.mipmap.xuanzhong)

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    // When checked, draws the check mark below the right end of the text (or of the view, if wider).
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (!mIsChecked) {
            return
        }
        canvas!!.save()
        val drawable = this.drawable
        // Bounds start at the origin, so the translate below alone decides where the icon lands.
        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val width: Int? = drawable?.intrinsicWidth

        drawable?.intrinsicHeight
        // The wider of the text and the view is used. With text 120 wide in a 100-wide view, x is
        // 120 minus the icon width. With text 80 wide, x is 100 minus the icon width, which keeps
        // the icon's right edge on the view's right edge.
        var measureText = this.paint.measureText(this.text.toString())
        if (measureText > this.measuredWidth) {
        } else {
            measureText = this.measuredWidth.toFloat()
        }

        // The y offset is the bottom of the first text line, so the icon sits just below it.
        canvas.translate(measureText - width!!, this.layout.getLineBottom(0).toFloat())
        drawable?.draw(canvas)
        // Restoring undoes the translate from the save at 87, so later drawing on this canvas is
        // not shifted.
        canvas.restore()
    }


    /**
     * Tag style: primary-colour text on a tinted fill when checked, gray text on white when not.
     */
    fun setChecked(isChecked: Boolean) {
        mIsChecked = isChecked
        if (mIsChecked) {
            this.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
            setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary_26))
        } else {
            this.setTextColor(ContextCompat.getColor(context, R.color.gray_3))
            setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        }
        this.invalidate()
    }

    /**
     * Label style: white text on a chosen-label background resource when checked, gray text on the
     * plain label background when not.
     */
    fun setLabelChecked(isChecked: Boolean) {
        mIsChecked = isChecked
        if (mIsChecked) {
            this.setTextColor(ContextCompat.getColor(context, R.color.white))
            setBackgroundResource(R.drawable.bg_address_label_choosed)
        } else {
            this.setTextColor(ContextCompat.getColor(context, R.color.gray_3))
            setBackgroundResource(R.drawable.bg_address_label)
        }
        this.invalidate()
    }
}
