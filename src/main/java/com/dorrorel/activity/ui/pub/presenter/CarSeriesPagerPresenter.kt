/*
 * Loads hot car series for a CarSeriesPagerInteractor. onCreate registers one producer under
 * hotSeriesRequestId, and load() starts it. The producer calls PostSelectorService.getHotSeries,
 * then applies IO subscription, main-thread observation and convert(). Two shared consumers turn
 * each result or error into a loadSuccess or loadFailure call on the interactor.
 */
package com.dorrorel.activity.ui.pub.presenter

import android.os.Bundle

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.pub.interactor.CarSeriesPagerInteractor
import com.dorrorel.activity.ui.pub.service.PostSelectorService
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.core.rx.convert
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.data.entity.PostHotSeries
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.exception.ResultResponseException

import io.reactivex.functions.BiConsumer

import retrofit2.Retrofit

class CarSeriesPagerPresenter : BasePresenter<CarSeriesPagerInteractor>() {

    private val hotSeriesRequestId = 1002

    private val postSelectorService: PostSelectorService =
        sGetConfiguration<Retrofit>("retrofit").create(PostSelectorService::class.java)

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        bindProducers()
    }

    fun load() {
        start(hotSeriesRequestId)
    }

    private fun bindProducers() {
        produce(hotSeriesRequestId,
                {
                    postSelectorService.getHotSeries()
                        .subscribeOnIO()
                        .observeOnMainThread()
                        .convert()
                },
                LoadSuccessConsumer.instance,
                LoadErrorConsumer.instance)
    }

    private class LoadSuccessConsumer : BiConsumer<CarSeriesPagerInteractor, PostHotSeries?> {

        override fun accept(t: CarSeriesPagerInteractor, response: PostHotSeries?) {
            // A null response counts as a failure and is reported with the generic network error
            // string, so it never reaches loadSuccess.
            if (response != null) {
                t.loadSuccess(response)
            } else {
                t.loadFailure(sGetApplicationContext().getString(R.string.text_net_error))
            }
        }

        companion object {
            /**
             * The consumer keeps no state, so one shared instance serves every presenter.
             */
            internal val instance = LoadSuccessConsumer()
        }
    }

    private class LoadErrorConsumer : BiConsumer<CarSeriesPagerInteractor, Throwable> {
        override fun accept(t: CarSeriesPagerInteractor, error: Throwable) {
            // A ResultResponseException passes on its own message, falling back to the network
            // error string when that message is null, and any other throwable gets the network
            // error string.
            val errMsg = when (error) {
                is ResultResponseException -> error.message
                    ?: sGetApplicationContext().getString(R.string.text_net_error)
                else -> sGetApplicationContext().getString(R.string.text_net_error)
            }
            t.loadFailure(errMsg)
        }

        companion object {
            internal val instance = LoadErrorConsumer()
        }
    }
}
