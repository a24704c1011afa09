/*
 * Builds both animations once. The incoming child slides from one own height below into place,
 * while the outgoing child slides one height up, each over 500 ms within the flipper's 3 s cycle.
 */
package com.prirerex.fubao.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ViewFlipper

/** Flips upwards through the given views, one every 3 seconds. */
class UPMarqueeView(context: Context, attrs: AttributeSet?) : ViewFlipper(context, attrs) {

    init {
        inAnimation = slide(1f, 0f)
        outAnimation = slide(0f, -1f)
        flipInterval = 3000
    }

    private fun slide(fromY: Float, toY: Float): Animation =
        TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY).apply { duration = 500 }

    /**
     * Replaces all children with the given views in order, then starts the automatic cycle.
     */
    fun setViews(views: List<View>) {
        removeAllViews()
        for (view in views) addView(view)
        startFlipping()
    }
}
