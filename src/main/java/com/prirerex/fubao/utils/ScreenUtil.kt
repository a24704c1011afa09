package com.prirerex.fubao.utils

import android.content.res.Resources

object ScreenUtil {
    /** The screen width in pixels. */
    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels
}
