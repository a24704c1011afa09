/*
 * Checks the round trip through SharedPreferencesUtils: put stores each value with its own type,
 * and get returns it typed like the default passed in. The other tests check that missing keys
 * give that default and that clear removes everything, including the token UserSession keeps in
 * the same store.
 */
package com.prirerex.fubao.base

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SharedPreferencesUtilsTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun eachValueComesBackWithItsOwnType() {
        SharedPreferencesUtils.put(context, "s", "token-1")
        SharedPreferencesUtils.put(context, "i", 3)
        SharedPreferencesUtils.put(context, "b", false)
        SharedPreferencesUtils.put(context, "f", 1.5f)
        // 20 000 000 000 is larger than Int.MAX_VALUE (2 147 483 647), so only a Long store keeps
        // it whole.
        SharedPreferencesUtils.put(context, "l", 20_000_000_000L)
        assertEquals("token-1", SharedPreferencesUtils.get(context, "s", ""))
        assertEquals(3, SharedPreferencesUtils.get(context, "i", 0))
        assertEquals(false, SharedPreferencesUtils.get(context, "b", true))
        assertEquals(1.5f, SharedPreferencesUtils.get(context, "f", 0f))
        assertEquals(20_000_000_000L, SharedPreferencesUtils.get(context, "l", 0L))
    }

    @Test
    fun aMissingKeyGivesTheDefault() {
        // Robolectric gives each test fresh preferences, so these keys are unset and their
        // defaults show: app status true and language 0.
        assertEquals(true, UserSession.getInstance().getAppStatus(context))
        assertEquals(0, UserSession.getInstance().getLanguage(context))
    }

    @Test
    fun clearForgetsEverything() {
        UserSession.getInstance().setToken(context, "token-1")
        // Clearing here empties UserSession's token, so the token must be kept in the same
        // preferences.
        SharedPreferencesUtils.clear(context)
        assertEquals("", UserSession.getInstance().getToken(context))
    }
}
