package com.prirerex.fubao.widget.cardbanner

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import com.prirerex.fubao.R

/** How a BannerPager looks; sizes are pixels. */
class PagerOptions private constructor(builder: Builder) {
    val pageTransformer = builder.pageTransformer
    val indicatorSize = builder.indicatorSize
    val pagePadding = builder.pagePadding
    val prePagerWidth = builder.prePagerWidth
    val indicatorVisibility = builder.indicatorVisibility
    val indicatorMarginBottom = builder.indicatorMarginBottom
    val indicatorColor = builder.indicatorColor
    val indicatorSelectedColor = builder.indicatorSelectedColor

    class Builder(context: Context) {
        internal var pageTransformer: ViewPager.PageTransformer? = null
        internal var indicatorSize = 0
        internal var pagePadding = 0
        internal var prePagerWidth = 0
        internal var indicatorVisibility = 0
        internal var indicatorMarginBottom = 0
        internal val indicatorColor = ContextCompat.getColor(context, R.color.gray_3)
        internal val indicatorSelectedColor = ContextCompat.getColor(context, R.color.colorPrimary)

        /** Transforms the pages as they scroll. */
        fun setPageTransformer(transformer: ViewPager.PageTransformer) = apply { pageTransformer = transformer }
        /** The diameter of an indicator dot. */
        fun setIndicatorSize(size: Int) = apply { indicatorSize = size }
        /** The gap between two pages. */
        fun setPagePadding(padding: Int) = apply { pagePadding = padding }
        /** How much of the previous and next pages shows on each side. */
        fun setPrePagerWidth(width: Int) = apply { prePagerWidth = width }
        /** View.VISIBLE or View.GONE for the dots. */
        fun setIndicatorVisibility(visibility: Int) = apply { indicatorVisibility = visibility }
        fun setIndicatorMarginBottom(margin: Int) = apply { indicatorMarginBottom = margin }
        fun build() = PagerOptions(this)
    }
}
