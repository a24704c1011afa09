/*
 * Bundles a subscribeOn/observeOn pair into one transformer for all five RxJava 2 stream types, so
 * a chain can call compose with a single object. Subclasses fix both schedulers through the
 * protected constructor. Each apply method then subscribes upstream on subscribeOnScheduler and
 * delivers items and terminal events on observeOnScheduler. The instance holds no other state. T
 * is fixed per instance, so one instance serves only streams of that element type; Completable
 * carries no T.
 */
package com.prirerex.fubao.scheduler

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.MaybeTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import org.reactivestreams.Publisher

/**
 * 线程切换：在subscribeOnScheduler上订阅，在observeOnScheduler上接收结果
 */
abstract class BaseScheduler<T> protected constructor(private val subscribeOnScheduler: Scheduler, private val observeOnScheduler: Scheduler) : ObservableTransformer<T, T>, SingleTransformer<T, T>, MaybeTransformer<T, T>, CompletableTransformer, FlowableTransformer<T, T> {

    /**
     * Completable emits no items, so only completion and error move to observeOnScheduler.
     */
    override fun apply(upstream: Completable): CompletableSource {
        return upstream.subscribeOn(subscribeOnScheduler)
                .observeOn(observeOnScheduler)
    }

    override fun apply(upstream: Flowable<T>): Publisher<T> {
        return upstream.subscribeOn(subscribeOnScheduler)
                .observeOn(observeOnScheduler)
    }

    override fun apply(upstream: Maybe<T>): MaybeSource<T> {
        return upstream.subscribeOn(subscribeOnScheduler)
                .observeOn(observeOnScheduler)
    }

    /**
     * observeOn affects only operators added after compose, while subscribeOn acts wherever it
     * sits in the chain.
     */
    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        return upstream.subscribeOn(subscribeOnScheduler)
                .observeOn(observeOnScheduler)
    }

    override fun apply(upstream: Single<T>): SingleSource<T> {
        return upstream.subscribeOn(subscribeOnScheduler)
                .observeOn(observeOnScheduler)
    }

}
