package com.prirerex.fubao.shop

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** Every text shown in a view tree (visible views only). */
fun texts(v: View): List<String> = when {
    v.visibility != View.VISIBLE -> emptyList()
    v is TextView -> listOf(v.text.toString())
    v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}

/**
 * Starts screens for a test and destroys them after it: BaseActivity registers with RxBus, a
 * process-wide bus, so a screen left alive would also take the next test's events.
 */
class Screens : org.junit.rules.ExternalResource() {
    private val started = ArrayList<org.robolectric.android.controller.ActivityController<*>>()

    fun <T : android.app.Activity> start(type: Class<T>, intent: android.content.Intent? = null): T =
            org.robolectric.Robolectric.buildActivity(type, intent).also { started.add(it) }.setup().get()

    override fun after() = started.reversed().forEach { it.pause().stop().destroy() }
}
