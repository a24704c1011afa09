package com.prirerex.fubao.base

import android.app.Activity
import java.util.Stack

/**
 * The stack of open activities; BaseActivity adds itself when created and removes itself when
 * destroyed.
 */
object AppManager {

    private val activityStack = Stack<Activity>()

    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activityStack.remove(activity)
    }

    /**
     * Finishes every open activity, e.g. on log-out.
     */
    fun finishAllActivity() {
        for (activity in ArrayList(activityStack)) {
            if (!activity.isFinishing) activity.finish()
        }
        activityStack.clear()
    }
}
