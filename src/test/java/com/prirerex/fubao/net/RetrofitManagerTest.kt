/*
 * Checks that the token stored in UserSession goes out with requests. While the login's token is
 * stored, the same service object gets code 1 and the seeded mobile. Once setToken replaces the
 * token it gets code 0, so the token is read per request.
 */
package com.prirerex.fubao.net

import com.prirerex.fubao.MyApplication
import com.prirerex.fubao.SEED
import com.prirerex.fubao.base.UserSession
import com.prirerex.fubao.loginByPassword
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RetrofitManagerTest {

    @Test
    fun everyRequestCarriesTheStoredToken() {
        loginByPassword()
        val service = RetrofitManager.service

        val user = service.getUserInfo(HashMap()).blockingFirst()
        assertEquals(1, user.code)
        assertEquals(SEED, user.data.mobile)

        UserSession.getInstance().setToken(MyApplication.context, "")
        assertEquals(0, service.getUserInfo(HashMap()).blockingFirst().code)
    }
}
