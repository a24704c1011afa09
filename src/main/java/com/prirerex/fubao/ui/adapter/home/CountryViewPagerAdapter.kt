/*
 * Serves a fixed list of prebuilt views as pager pages, each view also serving as its page's key.
 */
package com.prirerex.fubao.ui.adapter.home

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

/** Pages made of ready views (one grid of entries each). */
class CountryViewPagerAdapter(private val views: List<View>) : PagerAdapter() {
    override fun getCount() = views.size

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The same view instance is added again when its page returns after destroyItem() removed
        // it.
        container.addView(views[position])
        return views[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
