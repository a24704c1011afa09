package com.prirerex.fubao

import com.finddreams.languagelib.CommSharedUtil
import com.hwangjr.rxbus.RxBus
import org.robolectric.TestLifecycleApplication
import java.lang.reflect.Method

/**
 * The app under test (robolectric.properties): each test starts on a new RxBus, so screens that an
 * earlier test left alive, still registered on the process-wide bus, don't take this test's events;
 * and on new language settings, so an earlier test's chosen language doesn't carry over. After a
 * test it lets the replies still on their way arrive, so that they are cleared with that test's
 * main looper and don't run in the next test's set-up.
 */
class TestMyApplication : MyApplication(), TestLifecycleApplication {

    override fun onCreate() {
        RxBus::class.java.getDeclaredField("sBus").apply { isAccessible = true }.set(null, null)
        CommSharedUtil::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        super.onCreate()
    }

    override fun beforeTest(method: Method) {}

    override fun prepareTest(test: Any) {}

    override fun afterTest(method: Method) = TestServer.server.awaitQuiet()
}
