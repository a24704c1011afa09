/*
 * Holds one ImageView child per URL and rebuilds them on each setUrlList. onMeasure fixes every
 * child to the same square cell, whose size comes only from the given width, and derives the
 * height from the row count. onLayout then places child i at column i % 3 and row i / 3 from those
 * measured sizes, so it depends on measure having run first.
 */
package com.prirerex.fubao.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import com.prirerex.fubao.R
import com.prirerex.fubao.utils.glide.GlideUtils
import com.prirerex.fubao.utils.picture.ImagePreviewUtils

/**
 * Shows up to 9 image URLs as square cells, 3 to a row; a tap opens the full-screen preview of the
 * list at that image.
 */
class NineGridView(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {
    private val gap = (4 * resources.displayMetrics.density).toInt()
    private var urls: List<String> = emptyList()

    fun setUrlList(list: List<String>?) {
        // A null list counts as empty, and URLs past the ninth are dropped. The click handlers
        // below capture this trimmed list.
        urls = list.orEmpty().take(9)
        removeAllViews()
        urls.forEachIndexed { i, url ->
            val image = ImageView(context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            // The tap passes this child's index and the whole trimmed list, so the preview opens
            // at the tapped image.
            image.setOnClickListener { ImagePreviewUtils.largerView(context, i, urls) }
            addView(image)
            GlideUtils.showImageView(context, R.mipmap.ic_placeholder_1_1, url, image)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Three cells share the width less padding and two gaps. For example, 320 px with no
        // padding and an 8 px gap gives (320 - 16) / 3 = 101 px; integer division drops the
        // remainder.
        val cell = (width - paddingLeft - paddingRight - 2 * gap) / 3
        // Rounds up, so 4 images give 2 rows and 0 images give 0 rows.
        val rows = (childCount + 2) / 3
        val spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY)
        for (i in 0 until childCount) getChildAt(i).measure(spec, spec)
        // With no rows only the padding is left. Otherwise the height is rows * cell plus one gap
        // between each pair of rows.
        val height = if (rows == 0) 0 else rows * cell + (rows - 1) * gap
        setMeasuredDimension(width, height + paddingTop + paddingBottom)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val left = paddingLeft + (i % 3) * (child.measuredWidth + gap)
            val top = paddingTop + (i / 3) * (child.measuredHeight + gap)
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
        }
    }
}
