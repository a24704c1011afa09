/*
 * Wraps a ViewPager and a row of dot views in a FrameLayout. setPagerOptions applies padding,
 * margin and transformer to the pager and places the indicator. setPages installs an adapter that
 * builds a fresh ViewHolder for each instantiated page, and it rebuilds the dots from
 * options.indicatorSize, so options set afterwards do not resize existing dots. Both swipes and
 * the turn Runnable reach showIndicator through onPageSelected.
 */
package com.prirerex.fubao.widget.cardbanner

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.prirerex.fubao.widget.cardbanner.holder.ViewHolder

/**
 * A card banner: pages of data items with the neighbouring pages peeking in at the sides, dots
 * for the current page, turning on by itself every 3 seconds once started.
 */
class BannerPager<T>(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val pager = ViewPager(context)
    private val indicator = LinearLayout(context)
    private var options = PagerOptions.Builder(context).build()
    private var pages: List<T> = emptyList()
    private var onItemClick: ((View, Int) -> Unit)? = null
    /**
     * Reposts itself every 3 s. The modulo wraps from the last page to the first; with 4 pages,
     * item 3 goes to 0. With no pages it only reschedules.
     */
    private val turn = object : Runnable {
        override fun run() {
            if (pages.isNotEmpty()) pager.currentItem = (pager.currentItem + 1) % pages.size
            postDelayed(this, 3000)
        }
    }

    init {
        // Lets pages inside the side padding be drawn, which makes the neighbouring pages peek in.
        pager.clipToPadding = false
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(indicator, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showIndicator(position)
        })
    }

    fun setPagerOptions(options: PagerOptions): BannerPager<T> {
        this.options = options
        // Each side's padding is the peek width plus the gap, for example 40 + 10 = 50 px. The
        // same gap is used as the page margin.
        val side = options.prePagerWidth + options.pagePadding
        pager.setPadding(side, 0, side, 0)
        pager.pageMargin = options.pagePadding
        options.pageTransformer?.let { pager.setPageTransformer(false, it) }
        indicator.visibility = options.indicatorVisibility
        (indicator.layoutParams as LayoutParams).bottomMargin = options.indicatorMarginBottom
        return this
    }

    fun setPages(data: List<T>, creator: () -> ViewHolder<T>): BannerPager<T> {
        pages = data
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = pages.size
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val holder = creator()
                holder.onBindView(holder.itemView, pages[position], position)
                // Reports the page's position in the data list. The listener is read at click
                // time, so it may be set after setPages.
                holder.itemView.setOnClickListener { onItemClick?.invoke(it, position) }
                container.addView(holder.itemView)
                return holder.itemView
            }
            // Pages are not reused: each instantiateItem calls creator again, and a destroyed
            // page's view is only removed.
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
        }
        indicator.removeAllViews()
        for (i in pages.indices) {
            val dot = View(context)
            val size = options.indicatorSize
            // Each dot is indicatorSize square, with a third of that as margin on both sides. For
            // example, 12 px dots sit 8 px apart.
            indicator.addView(dot, LinearLayout.LayoutParams(size, size).apply { setMargins(size / 3, 0, size / 3, 0) })
        }
        // Highlights the first dot, matching the new adapter's first page.
        showIndicator(0)
        return this
    }

    fun setOnItemClickListener(listener: (View, Int) -> Unit) {
        onItemClick = listener
    }

    fun startTurning() {
        // Removing first leaves only one pending turn, however often startTurning is called.
        removeCallbacks(turn)
        postDelayed(turn, 3000)
    }

    fun stopTurning() = removeCallbacks(turn)

    /**
     * Stops the self-reposting turn once the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        removeCallbacks(turn)
        super.onDetachedFromWindow()
    }

    private fun showIndicator(position: Int) {
        for (i in 0 until indicator.childCount) {
            // Each page change gives every dot a new oval, coloured from the current options.
            indicator.getChildAt(i).background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(if (i == position) options.indicatorSelectedColor else options.indicatorColor)
            }
        }
    }
}
