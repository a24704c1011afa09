/*
 * Feeds RetrofitObserver hand-built streams inside a minimal BaseActivity and records in calls
 * which callback fires. A BaseResponse with code 1 reaches onSuccess, while code 0 reaches no
 * callback and toasts msg. A value that is not a BaseResponse reaches onOtherSuccess, and an error
 * reaches onNetError with its message. Observable.just and error emit during subscribe, so calls
 * is complete when the assertions run.
 */
package com.prirerex.fubao.net

import android.widget.FrameLayout
import com.prirerex.fubao.base.BaseActivity
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class RetrofitObserverTest {

    /**
     * The smallest BaseActivity that can host an observer: a platform layout and empty setup
     * hooks.
     */
    class HostActivity : BaseActivity() {
        override fun layoutId() = android.R.layout.simple_list_item_1
        override fun initView() {}
        override fun start() {}
    }

    private val controller = Robolectric.buildActivity(HostActivity::class.java).setup()
    private val calls = ArrayList<String>()

    private fun observer() = object : RetrofitObserver<Any>(controller.get()) {
        override fun onSuccess(response: Any) { calls.add("success") }
        override fun onNetError(e: Throwable) { calls.add("net:" + e.message) }
        override fun onOtherSuccess(response: Any) { calls.add("other") }
    }

    private fun reply(code: Int, msg: String) = BaseResponse<Any>().apply { this.code = code; this.msg = msg }

    @Test
    fun codeOneIsASuccess() {
        Observable.just<Any>(reply(1, "ok")).subscribe(observer())
        assertEquals(listOf("success"), calls)
    }

    @Test
    fun anotherCodeIsAServiceErrorShownAsItsMessage() {
        Observable.just<Any>(reply(0, "手机号已被注册")).subscribe(observer())
        assertEquals(listOf<String>(), calls)
        assertEquals("手机号已被注册", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aPayloadWithoutTheEnvelopeGoesToOtherSuccess() {
        Observable.just<Any>(FrameLayout::class.java).subscribe(observer())
        assertEquals(listOf("other"), calls)
    }

    @Test
    fun aFailedRequestIsANetError() {
        Observable.error<Any>(IOException("offline")).subscribe(observer())
        assertEquals(listOf("net:offline"), calls)
    }

    @Test
    fun aPendingRequestEndsWithItsScreen() {
        // never emits nothing and never ends, so in this test disposal can only come from
        // destroying the activity that owns the observer.
        val pending = Observable.never<Any>().doOnDispose { calls.add("disposed") }
        pending.subscribe(observer())
        controller.pause().stop().destroy()
        assertTrue(calls.contains("disposed"))
    }
}
