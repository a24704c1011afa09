/*
 * Holds the steps the order and invoice tests share. api exposes the app's Retrofit service, start
 * builds and fully sets up an activity from a class and extras, and row polls a RecyclerView until
 * a bound row containing some text appears.
 */
package com.prirerex.fubao.orders

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import com.prirerex.fubao.MyApplication
import com.prirerex.fubao.api.ApiService
import com.prirerex.fubao.find
import com.prirerex.fubao.net.RetrofitManager
import com.prirerex.fubao.waitFor
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Steps the order tests share: start a screen, find a row further down a list. */
object OrdersTesting {

    /**
     * A getter, so each access reads whatever service RetrofitManager holds at that moment.
     */
    val api: ApiService get() = RetrofitManager.service

    fun <T : Activity> start(cls: Class<T>, vararg extras: Pair<String, Any>): ActivityController<T> {
        val intent = Intent(MyApplication.context, cls)
        // Int values go in as Int extras and anything else as its toString. For example, "ids" to
        // id.toString() arrives as a string extra.
        for ((k, v) in extras) if (v is Int) intent.putExtra(k, v) else intent.putExtra(k, v.toString())
        // setup() runs the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(cls, intent).setup()
    }

    /** Waits for the list row showing [text] (scrolled into view) and returns it. */
    fun row(list: RecyclerView, text: String): View {
        var row: View? = null
        waitFor {
            // Each position is scrolled to and the main looper idled so its view holder gets
            // bound. Positions still unbound yield null and are skipped, and the whole scan
            // repeats on the next waitFor poll.
            row = (0 until (list.adapter?.itemCount ?: 0)).asSequence().mapNotNull {
                list.scrollToPosition(it)
                shadowOf(Looper.getMainLooper()).idle()
                list.findViewHolderForAdapterPosition(it)?.itemView
            }.firstOrNull { find(it, text) != null }
            row != null
        }
        return row!!
    }
}
