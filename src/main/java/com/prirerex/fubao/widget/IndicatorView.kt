/*
 * Draws count dots in one row, with sizes taken from the display density. setIndicatorCount
 * changes the measured width, so it asks for a new layout as well as a redraw. setCurrentIndicator
 * only recolours the dots, so a redraw is enough. An index outside 0 until count matches no dot,
 * and then every dot is grey.
 */
package com.prirerex.fubao.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import com.prirerex.fubao.R

/** A row of page dots; the current page's dot is in the theme colour, the others grey. */
class IndicatorView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val radius = 3 * resources.displayMetrics.density
    private val gap = 6 * resources.displayMetrics.density
    private var count = 0
    private var current = 0

    fun setIndicatorCount(count: Int) {
        this.count = count
        requestLayout()
        invalidate()
    }

    fun setCurrentIndicator(index: Int) {
        current = index
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width is count diameters plus count - 1 gaps. For example, 3 dots at density 2 give 3 *
        // 12 + 2 * 12 = 60 px before padding. With count 0 the max keeps the gap term at 0.
        val w = (count * 2 * radius + Math.max(count - 1, 0) * gap).toInt() + paddingLeft + paddingRight
        val h = (2 * radius).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        // The dots are centred in the view.
        var x = (width - (count * 2 * radius + Math.max(count - 1, 0) * gap)) / 2 + radius
        for (i in 0 until count) {
            paint.color = ContextCompat.getColor(context, if (i == current) R.color.colorPrimary else R.color.gray_3)
            canvas.drawCircle(x, height / 2f, radius, paint)
            // Each step moves one diameter plus one gap. The first centre sits one radius in from
            // the left edge of the centred row.
            x += 2 * radius + gap
        }
    }
}
