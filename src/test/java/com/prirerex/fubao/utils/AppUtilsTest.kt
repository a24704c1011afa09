/*
 * Checks that timeStamp2Date reads its string as seconds since the epoch, shown in the default
 * time zone.
 */
package com.prirerex.fubao.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.TimeZone

class AppUtilsTest {
    @Test
    fun serverTimesAreSecondsSinceTheEpoch() {
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"))
        try {
            assertEquals("2020-01-01 08:00:00", AppUtils.timeStamp2Date("1577836800", "yyyy-MM-dd HH:mm:ss"))
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
