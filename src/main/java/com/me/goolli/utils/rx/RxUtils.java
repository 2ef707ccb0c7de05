/*
 * Helpers that run a stream's subscription on one scheduler and deliver its results on another. By
 * default, work runs on the io pool and results arrive on the Android main thread.
 */
package com.me.goolli.utils.rx;

import io.reactivex.CompletableTransformer;
import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class RxUtils {
    private RxUtils() {
    }

    /**
     * Applies Schedulers.io() and then the main-thread scheduler to the source.
     */
    public static <T> Flowable<T> async(Flowable<T> source) {
        return source
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same ordering as the two-argument-free overload, but the caller chooses both schedulers.
     */
    public static <T> Flowable<T> async(Flowable<T> source, Scheduler subscribeScheduler, Scheduler observeScheduler) {
        return source
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler);
    }

    /**
     * The Completable form, applied through compose. Subscription runs on io and completion is
     * delivered on the main thread.
     */
    public static CompletableTransformer asyncCompletable() {
        return source ->
                    source
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
    }
}
