/*
 * Loads the dealer list for a car series in a city and hands it to
 * CarSeriesDealersChannelFragment. onCreate registers two requests through produce: one under
 * loadRequestId that calls getDealers(seriesId, cityId), and one under cacheRequestId that calls
 * it with a trailing true. load and loadCache store the ids in the shared seriesId and cityId
 * fields and then start the matching request, whose factory reads those fields when it builds the
 * Observable. Network work runs on the io scheduler and results come back on the main thread.
 * There, stateless singleton consumers route success to onRefreshSuccess or onCacheSuccess and a
 * network failure to onRefreshFailure.
 */
package com.dorrorel.activity.ui.cars.presenter

import android.os.Bundle
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.cars.fragment.CarSeriesDealersChannelFragment
import com.dorrorel.activity.ui.cars.service.CarSeriesDealersService
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.data.entity.DealerSetModel
import io.reactivex.Observable
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers
import nucleus5.presenter.Factory
import retrofit2.Retrofit

class CarSeriesDealersPresenter : BasePresenter<CarSeriesDealersChannelFragment>() {
    private var seriesId: Int = 0
    private var cityId: Int = 0

    private val loadRequestId = 1
    private val cacheRequestId = 3

    private var favorite = true
    private var type = 1
    private var action = "ADD"

    /**
     * Built once per presenter from the Retrofit instance held in the configuration under
     * "retrofit"; the cast throws if that entry is some other type.
     */
    private val service = (sGetConfiguration("retrofit") as Retrofit).create(CarSeriesDealersService::class.java)


    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Registration happens in onCreate so that both request ids exist before load or loadCache
        // calls start on them.
        registerProducers()
    }

    /**
     * Stores the ids without starting a request, so a later start of either request uses them.
     */
    fun init(seriesId: Int, cityId: Int) {
        this.seriesId = seriesId
        this.cityId = cityId
    }

    /**
     * Overwrites both ids before starting, because the factory reads the fields only when it
     * creates the Observable; load(12, 3) fetches series 12 in city 3.
     */
    fun load(seriesId: Int, cityId: Int) {
        this.seriesId = seriesId
        this.cityId = cityId

        start(loadRequestId)
    }

    fun loadCache(seriesId: Int, cityId: Int) {
        this.seriesId = seriesId
        this.cityId = cityId

        start(cacheRequestId)
    }

    private fun registerProducers() {
        // The two producers differ only in the trailing true argument to getDealers and in which
        // consumers receive the outcome.
        produce(loadRequestId, Strategy.DELIVER_ONLY_ONCE,
                object : Factory<Observable<DealerSetModel>> {
                    override fun create(): Observable<DealerSetModel> {
                        return service.getDealers(seriesId, cityId)
                                .map(ResultFunc())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                    }
                },
                RefreshSuccessConsumer.instance,
                RefreshFailureConsumer.instance)

        produce(cacheRequestId, Strategy.DELIVER_ONLY_ONCE,
                object : Factory<Observable<DealerSetModel>> {
                    override fun create(): Observable<DealerSetModel> {
                        return service.getDealers(seriesId, cityId, true)
                                .map(ResultFunc())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                    }
                },
                CacheSuccessConsumer.instance,
                CacheFailureConsumer.instance)
    }

    private class RefreshSuccessConsumer : BiConsumer<CarSeriesDealersChannelFragment, DealerSetModel?> {
        override fun accept(fragment: CarSeriesDealersChannelFragment, model: DealerSetModel?) {
            handleRefreshSuccess(fragment, model)
        }

        private fun handleRefreshSuccess(fragment: CarSeriesDealersChannelFragment, model: DealerSetModel?) {
            fragment.onRefreshSuccess(model)
        }

        companion object {
            /**
             * One shared instance serves every presenter because the consumer holds no state.
             */
            val instance = RefreshSuccessConsumer()
        }
    }

    private class RefreshFailureConsumer : BiConsumer<CarSeriesDealersChannelFragment, Throwable?> {
        override fun accept(interactor: CarSeriesDealersChannelFragment, throwable: Throwable?) {
            handleRefreshFailure(interactor, throwable)
        }

        private fun handleRefreshFailure(interactor: CarSeriesDealersChannelFragment, throwable: Throwable?) {
            // The throwable is not inspected: every failure, whatever its cause, shows the same
            // localized network error string.
            val message = sGetApplicationContext().getString(R.string.text_net_error)
            interactor.onRefreshFailure(message)
        }

        companion object {
            val instance = RefreshFailureConsumer()
        }
    }

    private class CacheSuccessConsumer : BiConsumer<CarSeriesDealersChannelFragment, DealerSetModel?> {
        override fun accept(fragment: CarSeriesDealersChannelFragment, model: DealerSetModel?) {
            handleCacheSuccess(fragment, model)
        }

        private fun handleCacheSuccess(fragment: CarSeriesDealersChannelFragment, model: DealerSetModel?) {
            // The cached model, possibly null, goes to onCacheSuccess rather than
            // onRefreshSuccess.
            fragment.onCacheSuccess(model)
        }

        companion object {
            val instance = CacheSuccessConsumer()
        }
    }

    private class CacheFailureConsumer : BiConsumer<CarSeriesDealersChannelFragment, Throwable?> {
        override fun accept(fragment: CarSeriesDealersChannelFragment, throwable: Throwable?) {
            handleCacheFailure(fragment, throwable)
        }

        private fun handleCacheFailure(fragment: CarSeriesDealersChannelFragment, throwable: Throwable?) {}

        companion object {
            val instance = CacheFailureConsumer()
        }
    }
}
