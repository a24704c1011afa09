package com.prirerex.fubao.shop

import android.support.v7.widget.RecyclerView
import com.prirerex.fubao.MyApplication
import com.prirerex.fubao.R
import com.prirerex.fubao.TestServer
import com.prirerex.fubao.base.UserSession
import com.prirerex.fubao.net.RetrofitManager
import com.prirerex.fubao.ui.activity.home.TransactionLogisticsActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TransactionLogisticsActivityTest {

    @Test
    fun myLogisticsMessagesAreListedWithTheirWaybill() {
        TestServer.use()
        val login = RetrofitManager.service.login(hashMapOf<String, Any>("account" to "13800000000", "password" to "123456")).blockingFirst()
        UserSession.getInstance().setToken(MyApplication.context, login.data.userinfo!!.token)
        val newest = RetrofitManager.service.messageInfoList(hashMapOf<String, Any>("type" to 1, "page" to 1)).blockingFirst().data.data[0]

        val activity = Robolectric.buildActivity(TransactionLogisticsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler)
        waitFor("message rows") { list.childCount > 0 }
        val row = texts(list.getChildAt(0))
        assertTrue(row.toString(), row.containsAll(listOf(newest.title, newest.desc, "运单编号：" + newest.logistic_num)))
    }
}
