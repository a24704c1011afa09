/*
 * Computation-to-main-thread transformer; the private constructor blocks creation outside the
 * class.
 */
package com.prirerex.fubao.scheduler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ComputationMainScheduler<T> private constructor() : BaseScheduler<T>(Schedulers.computation(), AndroidSchedulers.mainThread())
