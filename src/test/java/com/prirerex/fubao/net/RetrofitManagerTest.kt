package com.prirerex.fubao.net

import com.prirerex.fubao.MyApplication
import com.prirerex.fubao.TestServer
import com.prirerex.fubao.base.UserSession
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RetrofitManagerTest {

    @Test
    fun everyRequestCarriesTheStoredToken() {
        TestServer.use()
        val service = RetrofitManager.service
        val login = service.login(hashMapOf<String, Any>("account" to "13800000000", "password" to "123456")).blockingFirst()
        UserSession.getInstance().setToken(MyApplication.context, login.data.userinfo!!.token)

        val user = service.getUserInfo(HashMap()).blockingFirst()
        assertEquals(1, user.code)
        assertEquals("13800000000", user.data.mobile)

        UserSession.getInstance().setToken(MyApplication.context, "")
        assertEquals(0, service.getUserInfo(HashMap()).blockingFirst().code)
    }
}
