/*
 * Measure and layout walk the children with the same wrapping rule, so the rows found in onMeasure
 * match where onLayout places them. onLayout relies on the measured child sizes from that pass and
 * on its own width from r - l. GONE children take no space in either pass.
 */
package com.prirerex.fubao.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

/** Lays its children out left to right and wraps them onto a new row when a row is full. */
class WarpLinearLayout(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        var x = 0
        var y = 0
        var rowHeight = 0
        var usedWidth = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            // A child wraps only when it is not first on its row. A child wider than the row
            // therefore gets a row to itself, with no empty row before it.
            if (x > 0 && x + child.measuredWidth > maxWidth) {
                x = 0
                y += rowHeight
                rowHeight = 0
            }
            x += child.measuredWidth
            // Tracks the widest row, used when the width is not exact. For example, rows of 120
            // and 90 px give 120.
            usedWidth = Math.max(usedWidth, x)
            rowHeight = Math.max(rowHeight, child.measuredHeight)
        }
        // Only an EXACTLY spec is taken as given. AT_MOST and UNSPECIFIED use the widest row plus
        // padding.
        val width = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) MeasureSpec.getSize(widthMeasureSpec)
        else usedWidth + paddingLeft + paddingRight
        // The finished rows plus the last row's height give the total, resolved against the height
        // spec.
        setMeasuredDimension(width, resolveSize(y + rowHeight + paddingTop + paddingBottom, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxWidth = r - l - paddingLeft - paddingRight
        var x = 0
        var y = 0
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            if (x > 0 && x + child.measuredWidth > maxWidth) {
                x = 0
                y += rowHeight
                rowHeight = 0
            }
            child.layout(paddingLeft + x, paddingTop + y, paddingLeft + x + child.measuredWidth, paddingTop + y + child.measuredHeight)
            x += child.measuredWidth
            rowHeight = Math.max(rowHeight, child.measuredHeight)
        }
    }
}
