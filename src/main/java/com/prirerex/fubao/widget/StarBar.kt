/*
 * Keeps the mark as a float. Touch turns x into a mark by dividing by one star's pitch, starSize +
 * gap. Drawing fills star i by mark - i, held to 0..1. The outline is built once as a Path and
 * reused for every star: it is drawn grey, then drawn again in the theme colour, clipped to the
 * marked fraction. The view redraws and calls the listener only when the value actually changes.
 */
package com.prirerex.fubao.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.prirerex.fubao.R

/**
 * Five stars; touching or dragging sets the mark (0..5) from the touch position and reports it.
 * With setIntegerMark(true) the mark is rounded up to whole stars, otherwise it keeps the fraction.
 */
class StarBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val starCount = 5
    private val starSize = 24 * resources.displayMetrics.density
    private val gap = 4 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val star = Path()
    private var integerMark = false
    private var starMark = 0f
    private var listener: OnStarChangeListener? = null

    init {
        // A five-pointed star in a starSize square.
        val r = starSize / 2
        // Ten points alternate between the outer radius and 0.4 of it, 36° apart. They start
        // straight up at -90°, which gives five tips and five inner corners.
        for (i in 0 until 10) {
            val radius = if (i % 2 == 0) r else r * 0.4f
            val angle = Math.PI / 5 * i - Math.PI / 2
            val x = (r + radius * Math.cos(angle)).toFloat()
            val y = (r + radius * Math.sin(angle)).toFloat()
            if (i == 0) star.moveTo(x, y) else star.lineTo(x, y)
        }
        star.close()
    }

    fun setIntegerMark(integerMark: Boolean) {
        this.integerMark = integerMark
    }

    fun setOnStarChangeListener(listener: OnStarChangeListener) {
        this.listener = listener
    }

    interface OnStarChangeListener {
        fun onStarChange(mark: Float)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The size is fixed and ignores the parent's specs. For example, at density 2 it is 5 * 48
        // + 4 * 8 = 272 by 48 px.
        setMeasuredDimension((starCount * starSize + (starCount - 1) * gap).toInt(), starSize.toInt())
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
            // At density 2 the pitch is 56 px, so x = 84 gives a mark of 1.5. An x left of 0 is
            // held to a mark of 0, and an x past 280 px to a mark of 5.
            var mark = (event.x / (starSize + gap)).coerceIn(0f, starCount.toFloat())
            // Rounding up makes a touch anywhere in a pitch count as that whole star, so 1.5
            // becomes 2. Only x at 0 or less gives 0.
            if (integerMark) mark = Math.ceil(mark.toDouble()).toFloat()
            if (mark != starMark) {
                starMark = mark
                invalidate()
                listener?.onStarChange(mark)
            }
        }
        // Consumes every event, so this view keeps receiving the rest of the gesture after the
        // down.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        val on = ContextCompat.getColor(context, R.color.colorPrimary)
        val off = ContextCompat.getColor(context, R.color.gray_3)
        for (i in 0 until starCount) {
            canvas.save()
            canvas.translate(i * (starSize + gap), 0f)
            paint.color = off
            canvas.drawPath(star, paint)
            // The marked part of this star (whole, a fraction or none) is drawn over it.
            val fill = (starMark - i).coerceIn(0f, 1f)
            if (fill > 0) {
                // The clip is in translated coordinates and restore undoes it, so it limits only
                // this star.
                canvas.clipRect(0f, 0f, starSize * fill, starSize)
                paint.color = on
                canvas.drawPath(star, paint)
            }
            canvas.restore()
        }
    }
}
