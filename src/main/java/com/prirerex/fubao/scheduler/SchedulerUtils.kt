/*
 * Returns a new IoMainScheduler on each ioToMain call, typed by the caller.
 */
package com.prirerex.fubao.scheduler

object SchedulerUtils {
    fun <T> ioToMain(): IoMainScheduler<T> {
        return IoMainScheduler()
    }
}
