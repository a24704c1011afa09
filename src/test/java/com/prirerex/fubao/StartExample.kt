package com.prirerex.fubao

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prirerex.fubao.main.MainTesting.waitUntil
import com.prirerex.fubao.ui.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The app's start in its host (the README's start command, not part of the test run): starts the
 * server stand-in, builds the launcher activity under Robolectric as a first start does, and prints
 * what the screen shows (the terms dialog over the home page); the window is drawn to
 * target/start-example.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartExample {

    @Test
    fun start() {
        println("server stand-in at " + TestServer.use().url())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = activity.window.decorView
        waitUntil { texts(home).size > 12 } // the home page's categories and goods have arrived
        println("MainActivity shows: " + texts(home).joinToString(" | "))
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
            println("over it, a dialog: " + texts(it.window!!.decorView).joinToString(" | "))
        }
        val png = Bitmap.createBitmap(home.width, home.height, Bitmap.Config.ARGB_8888)
        home.draw(Canvas(png))
        File("target/start-example.png").outputStream().use { png.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("window drawn to target/start-example.png")
    }

    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView && v.text.isNotBlank() && v.getGlobalVisibleRect(Rect()) -> listOf(v.text.toString())
        else -> emptyList()
    }
}
