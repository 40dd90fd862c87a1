/*
 * Fetches handbook data through a Retrofit service and hands it to a HandBookFragment. onCreate
 * registers the request under presenterId via produceHandBook, and load() later starts that same
 * id. The request subscribes on IO, observes on the main thread, and goes through convert() to
 * turn Result<HandBookData> into HandBookData. Non-null data reaches onLoadSuccess, and any error
 * becomes a fixed network-error string.
 */
package com.dorrorel.activity.ui.articles.energy.handbook

import android.os.Bundle
import com.dorrorel.activity.R
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.core.rx.convert
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.Strategy
import io.reactivex.Observable
import io.reactivex.functions.BiConsumer
import nucleus5.presenter.Factory

class HandBookPresenter : BasePresenter<HandBookFragment>() {

    private val presenterId = -1

    private var handBookService: HandBookService = RetrofitManager.retrofit.create(HandBookService::class.java)

    /**
     * Starts only what produceHandBook registered under presenterId in onCreate, so it depends on
     * that registration having run first.
     */
    fun load() {
        start(presenterId)
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        produceHandBook()
    }

    private fun produceHandBook() {
        // The error consumer ignores the Throwable, so every failure shows the same message.
        produce(presenterId, Strategy.DELIVER_ONLY_ONCE,
                Factory<Observable<HandBookData>> { createObservable() },
                BiConsumer<HandBookFragment, HandBookData> { view, data -> data?.apply { view.onLoadSuccess(this) } },
                BiConsumer<HandBookFragment, Throwable> { view, _ ->
                    view.onLoadFailure(sGetApplicationContext().getString(R.string.text_net_error))
                })
    }

    private fun createObservable(): Observable<HandBookData> = handBookService.handBook
            .subscribeOnIO()
            .observeOnMainThread()
            .convert()
}
