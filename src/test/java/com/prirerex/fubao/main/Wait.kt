package com.prirerex.fubao.main

import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds (replies arrive on OkHttp's threads); fails after ~5 s. */
fun waitUntil(done: () -> Boolean) {
    val end = System.nanoTime() + 5_000_000_000L
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        assertTrue("timed out", System.nanoTime() < end)
        Thread.sleep(20)
    }
}
