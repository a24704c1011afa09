package com.prirerex.fubao.widget.cardbanner.holder

import android.view.View

/** One page of a BannerPager: its view, and how a data item is shown in it. */
abstract class ViewHolder<T>(val itemView: View) {
    abstract fun onBindView(view: View, data: T, position: Int)
}
