package com.prirerex.fubao.main

import android.support.v4.app.Fragment
import com.prirerex.fubao.MyApplication
import com.prirerex.fubao.TestServer
import com.prirerex.fubao.base.UserSession
import com.prirerex.fubao.ui.activity.MainActivity
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/** Steps the main-screen tests share: start the launcher against the server stand-in. */
object MainTesting {

    /** Starts MainActivity as the launcher does; [terms] false stands for a user who already agreed. */
    fun launch(terms: Boolean = false): ActivityController<MainActivity> {
        TestServer.use()
        if (!terms) UserSession.getInstance().setAppStatus(MyApplication.context, false)
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    /** The one tab fragment on show. */
    fun shown(activity: MainActivity): Fragment = activity.supportFragmentManager.fragments.single { it.isVisible }
}
