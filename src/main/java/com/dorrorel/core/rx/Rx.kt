package com.dorrorel.core.rx

import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.data.Result
import com.dorrorel.lib.rx.exception.ResultNullException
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
 * result (or none at all).
 */
fun <T> Observable<out Result<T>?>.convert(): Observable<T> {
    val func = ResultFunc<T>()
    return map { result: Result<T>? -> func.apply(result ?: throw ResultNullException(null)) }
}

@JvmName("convertOf")
fun <T> convert(observable: Observable<out Result<T>?>): Observable<T> = observable.convert()
