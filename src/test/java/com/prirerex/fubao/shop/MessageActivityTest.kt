package com.prirerex.fubao.shop

import android.view.View
import android.widget.TextView
import com.prirerex.fubao.MyApplication
import com.prirerex.fubao.R
import com.prirerex.fubao.TestServer
import com.prirerex.fubao.base.UserSession
import com.prirerex.fubao.net.RetrofitManager
import com.prirerex.fubao.ui.activity.home.MessageActivity
import com.prirerex.fubao.ui.activity.home.SysNoticeActivity
import com.prirerex.fubao.ui.activity.home.TransactionLogisticsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MessageActivityTest {

    @Test
    fun showsTheNewestTitleOfEachKindAndOpensItsList() {
        TestServer.use()
        val login = RetrofitManager.service.login(hashMapOf<String, Any>("account" to "13800000000", "password" to "123456")).blockingFirst()
        UserSession.getInstance().setToken(MyApplication.context, login.data.userinfo!!.token)
        val newest = RetrofitManager.service.getMsgList(HashMap()).blockingFirst().data

        val activity = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        val sys = activity.findViewById<TextView>(R.id.tv_sys_title)
        waitFor("titles") { sys.text.isNotEmpty() }
        assertEquals(newest.status0.title, sys.text.toString())
        assertEquals(newest.status1.title, activity.findViewById<TextView>(R.id.tv_activity_title).text.toString())

        activity.findViewById<View>(R.id.rl_sys).performClick()
        assertEquals(SysNoticeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<View>(R.id.rl_activity).performClick()
        assertEquals(TransactionLogisticsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
