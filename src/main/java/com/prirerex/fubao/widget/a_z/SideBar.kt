/*
 * Splits the view's height into equal cells, one per letter. The same cell arithmetic picks the
 * letter under a touch and the letter drawn highlighted. chosen holds the highlighted index, or -1
 * when none is highlighted, and it is the only state that touch handling and drawing share.
 */
package com.prirerex.fubao.widget.a_z

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.prirerex.fubao.R

/**
 * A column of index letters; touching or dragging over it reports the letter under the finger
 * and shows it in the given TextView until the finger lifts.
 */
class SideBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 12 * resources.displayMetrics.scaledDensity
        textAlign = Paint.Align.CENTER
    }
    private var letters: List<String> = emptyList()
    private var chosen = -1
    private var textDialog: TextView? = null
    private var listener: OnTouchingLetterChangedListener? = null

    interface OnTouchingLetterChangedListener {
        fun onTouchingLetterChanged(s: String)
    }

    fun setOnTouchingLetterChangedListener(listener: OnTouchingLetterChangedListener) {
        this.listener = listener
    }

    fun setTextView(textView: TextView) {
        textDialog = textView
    }

    fun setIndexText(indexText: List<String>) {
        letters = indexText
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (letters.isEmpty()) return
        // Each letter gets height / size pixels. Shifting the baseline by half of ascent + descent
        // centres the text vertically in its cell.
        val cell = height.toFloat() / letters.size
        letters.forEachIndexed { i, letter ->
            paint.color = ContextCompat.getColor(context, if (i == chosen) R.color.colorPrimary else R.color.color_first_text)
            canvas.drawText(letter, width / 2f, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint)
        }
    }

    /**
     * Returns true for every event, so the whole gesture stays here even when there are no
     * letters.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (letters.isEmpty()) return true
        // Lifting the finger, or a cancelled gesture, clears the highlight and hides the letter
        // view.
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            chosen = -1
            textDialog?.visibility = INVISIBLE
        } else {
            // For example, 26 letters over 520 px give 20 px cells, so y = 105 is index 5. A
            // finger dragged above or below the view is held to the first or last letter.
            val index = (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
            // The listener fires only when the cell changes, not on every move inside one cell.
            if (index != chosen) {
                chosen = index
                listener?.onTouchingLetterChanged(letters[index])
                textDialog?.text = letters[index]
                textDialog?.visibility = VISIBLE
            }
        }
        invalidate()
        return true
    }
}
