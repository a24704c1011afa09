package com.prirerex.fubao.widget.cardbanner

import android.support.v4.view.ViewPager
import android.view.View

/** Shrinks the pages beside the centred one to 85% height. */
class ScaleTransformer : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        // The pager's left padding shifts every position; the centred page is brought back to 0.
        val pager = page.parent as ViewPager
        val offset = position - pager.paddingLeft.toFloat() / (pager.width - pager.paddingLeft - pager.paddingRight)
        page.scaleY = 1 - 0.15f * Math.min(Math.abs(offset), 1f)
    }
}
