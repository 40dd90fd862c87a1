package com.dorrorel.core.rx

import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.data.Result
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Works on the IO scheduler.
 */
fun <T> Observable<T>.subscribeOnIO(): Observable<T> = subscribeOn(Schedulers.io())

@JvmName("subscribeOnIOOf")
fun <T> subscribeOnIO(observable: Observable<T>): Observable<T> = observable.subscribeOnIO()

/**
 * Delivers on the main thread.
 */
fun <T> Observable<T>.observeOnMainThread(): Observable<T> = observeOn(AndroidSchedulers.mainThread())

@JvmName("observeOnMainThreadOf")
fun <T> observeOnMainThread(observable: Observable<T>): Observable<T> = observable.observeOnMainThread()

/**
 * Works on the IO scheduler and delivers on the main thread.
 */
fun <T> Observable<T>.async(): Observable<T> = subscribeOnIO().observeOnMainThread()

@JvmName("asyncOf")
fun <T> async(observable: Observable<T>): Observable<T> = observable.async()

/**
 * Unwraps the server's [Result] with [ResultFunc]: its data, or an error for a failed or empty
 * result.
 */
fun <T> Observable<Result<T>>.convert(): Observable<T> = map(ResultFunc<T>())

@JvmName("convertOf")
fun <T> convert(observable: Observable<Result<T>>): Observable<T> = observable.convert()
