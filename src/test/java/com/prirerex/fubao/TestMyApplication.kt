package com.prirerex.fubao

import com.finddreams.languagelib.CommSharedUtil
import com.hwangjr.rxbus.RxBus

/**
 * The app under test (robolectric.properties): each test starts on a new RxBus, so screens that an
 * earlier test left alive, still registered on the process-wide bus, don't take this test's events;
 * and on new language settings, so an earlier test's chosen language doesn't carry over.
 */
class TestMyApplication : MyApplication() {

    override fun onCreate() {
        RxBus::class.java.getDeclaredField("sBus").apply { isAccessible = true }.set(null, null)
        CommSharedUtil::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        super.onCreate()
    }
}
