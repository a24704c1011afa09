package com.prirerex.fubao.account

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.prirerex.fubao.find
import com.prirerex.fubao.waitFor
import org.robolectric.shadows.ShadowToast

/** Steps of the account tests of their own (the shared ones are in TestServer.kt). */
object Account {

    fun waitForToast(text: String) = waitFor { ShadowToast.getTextOfLatestToast() == text }

    /** Row [i] of a list, laid out so its holder exists. */
    fun RecyclerView.row(i: Int): View {
        measure(0, 0); layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Clicks the view under [root] showing [text] (dialog actions, top bar buttons). */
    fun clickText(root: View, text: String) {
        find(root, text)!!.performClick()
    }
}
