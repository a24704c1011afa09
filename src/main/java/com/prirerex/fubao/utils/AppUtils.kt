package com.prirerex.fubao.utils

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object AppUtils {

    /** Formats a Unix time in seconds (as the server sends it), e.g. "1577836800" → "2020-01-01". */
    fun timeStamp2Date(seconds: String, format: String): String =
        SimpleDateFormat(format, Locale.getDefault()).format(Date(seconds.toLong() * 1000))

    /** A price with two decimals, e.g. 12.5 → "12.50". */
    fun getStringToDouble(num: Double): String = DecimalFormat("0.00").format(num)
}
