package com.prirerex.fubao

import com.hwangjr.rxbus.RxBus

/**
 * The app under test (robolectric.properties): each test starts on a new RxBus, so screens that an
 * earlier test left alive, still registered on the process-wide bus, don't take this test's events.
 */
class TestMyApplication : MyApplication() {

    override fun onCreate() {
        RxBus::class.java.getDeclaredField("sBus").apply { isAccessible = true }.set(null, null)
        super.onCreate()
    }
}
