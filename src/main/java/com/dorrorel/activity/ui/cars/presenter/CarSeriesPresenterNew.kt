/*
 * Loads a car series page for a city, toggles the series as a favorite and reads the local
 * contrast list, reporting each result to a CarSeriesInteractor. onCreate registers three
 * requests; load, loadCache and addOrRemoveFavorite first write the shared seriesId, cityId,
 * favorite and action fields, then start a request whose factory reads them. The load and cache
 * requests zip the header and bottom series endpoints into one CarSeriesInfo. The cache request
 * always chains into the network load, whether it succeeds or fails, so loadCache shows cached
 * data first and then refreshes. loadContrast bypasses the request ids and reads CarContrast rows
 * straight from the database session.
 */
package com.dorrorel.activity.ui.cars.presenter

import android.os.Bundle
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.cars.Interactor.CarSeriesInteractor
import com.dorrorel.activity.ui.cars.service.CarSeriesService
import com.dorrorel.activity.util.ExposeExtension
import com.dorrorel.comp.db.dao.DaoSession
import com.dorrorel.comp.db.data.CarContrast
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.data.entity.CarSeriesInfo
import com.dorrorel.data.entity.RequestResult
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import nucleus5.presenter.Factory
import retrofit2.Retrofit

class CarSeriesPresenterNew : BasePresenter<CarSeriesInteractor>() {
    private var seriesId: Int = 0
    private var cityId: Int = 0

    /**
     * Values sent as the action argument of favoritesCar, picked by addOrRemoveFavorite from its
     * isAdd flag.
     */
    private val addAction = "add"
    private val deleteAction = "del"

    private val loadRequestId = 1
    private val favoriteRequestId = 2
    private val cacheRequestId = 3

    private var favorite = true
    /**
     * Sent as the type argument of favoritesCar; nothing in this class changes it from 1.
     */
    private var type = 1
    private var action = "ADD"

    /**
     * Built once per presenter from the Retrofit instance held in the configuration under
     * "retrofit"; the cast throws if that entry is some other type.
     */
    private val service = (sGetConfiguration("retrofit") as Retrofit).create(CarSeriesService::class.java)

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        registerProducers()
    }

    fun init(seriesId: Int, cityId: Int) {
        this.seriesId = seriesId
        this.cityId = cityId
    }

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

    /**
     * Leaves cityId alone, since favoritesCar takes only action, type and seriesId.
     * addOrRemoveFavorite(42, false) sends action "del" for series 42, and favorite=false is later
     * handed to addOrRemoveFavoriteSuccess.
     */
    fun addOrRemoveFavorite(seriesId: Int, isAdd: Boolean) {
        this.seriesId = seriesId
        this.favorite = isAdd
        this.action = if (favorite) addAction else deleteAction

        start(favoriteRequestId)
    }

    /**
     * Runs outside produce and start, so it has no request id; the table is read on the io
     * scheduler and the list arrives on the main thread.
     */
    fun loadContrast(daoSession: DaoSession, fragment: CarSeriesInteractor) {
        Observable.create(ContrastListSource(daoSession))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ContrastListConsumer(fragment))
    }

    private class ContrastListSource(private val session: DaoSession) : ObservableOnSubscribe<List<CarContrast>> {
        override fun subscribe(it: ObservableEmitter<List<CarContrast>>) {
            // Emits a single list holding every stored row, which may be empty, then completes;
            // subscribeOn puts this loadAll call on the io thread.
            it.onNext(session.carContrastDao.loadAll())
            it.onComplete()
        }
    }

    private class ContrastListConsumer(private val interactor: CarSeriesInteractor) : Consumer<List<CarContrast>> {

        override fun accept(contrasts: List<CarContrast>) {
            showContrastList(contrasts)
        }

        private fun showContrastList(contrasts: List<CarContrast>) {
            interactor.onContrastListLoaded(contrasts)
        }
    }

    private fun registerProducers() {
        produce(loadRequestId, Strategy.DELIVER_ONLY_ONCE,
                object : Factory<Observable<CarSeriesInfo>> {
                    override fun create(): Observable<CarSeriesInfo> {
                        // zip waits for one item from each endpoint and merges the pair; if either
                        // call fails, the whole request fails and RefreshFailureConsumer runs.
                        return Observable.zip(
                                service.getSeriesHeaderInfo(seriesId, cityId, false).map(ResultFunc()),
                                service.getSeriesBottomInfo(seriesId, cityId, false).map(ResultFunc()),
                                MergeSeriesInfo.instance
                        )
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                    }
                },
                object : BiConsumer<CarSeriesInteractor, CarSeriesInfo?> {
                    override fun accept(interactor: CarSeriesInteractor, info: CarSeriesInfo?) {
                        // A null info produces no callback at all; otherwise the view is updated
                        // before ad exposures are sent.
                        info?.let {
                            interactor.onRefreshSuccess(it)
                            exposeAdvertisements(it)
                        }
                    }
                },
                RefreshFailureConsumer.instance)

        // Same shape as the load request, but both endpoints get true as the third argument and
        // the result goes to onCacheSuccess.
        produce(cacheRequestId, Strategy.DELIVER_ONLY_ONCE,
                object : Factory<Observable<CarSeriesInfo>> {
                    override fun create(): Observable<CarSeriesInfo> {
                        return Observable.zip(
                                service.getSeriesHeaderInfo(seriesId, cityId, true).map(ResultFunc()),
                                service.getSeriesBottomInfo(seriesId, cityId, true).map(ResultFunc()),
                                MergeCachedSeriesInfo.instance
                        )
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                    }
                },
                object : BiConsumer<CarSeriesInteractor, CarSeriesInfo?> {
                    override fun accept(interactor: CarSeriesInteractor, info: CarSeriesInfo?) {
                        if (null != info) {
                            interactor.onCacheSuccess(info)
                        }
                        // The network load starts after any cached result, null or not, so fresh
                        // data follows whatever the cache showed.
                        start(loadRequestId)
                    }
                },
                object : BiConsumer<CarSeriesInteractor, Throwable?> {
                    override fun accept(interactor: CarSeriesInteractor, throwable: Throwable?) {
                        // A failed cache read is not reported; it falls through to the network
                        // load, whose own failure consumer reports errors.
                        start(loadRequestId)
                    }
                })

        produce(favoriteRequestId, Strategy.DELIVER_ONLY_ONCE,
                object : Factory<Observable<RequestResult>> {
                    override fun create(): Observable<RequestResult> {
                        // Reads action, type and seriesId when the request starts, so they match
                        // the latest addOrRemoveFavorite call.
                        return service.favoritesCar(action, type, seriesId)
                                .map(ResultFunc())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                    }
                },
                object : BiConsumer<CarSeriesInteractor, RequestResult?> {
                    override fun accept(interactor: CarSeriesInteractor, result: RequestResult?) {
                        // Success needs both a result and isSuccess; favorite tells the view which
                        // direction succeeded. A result with isSuccess false reports its own
                        // message through the failure callback.
                        if (null != result && result.isSuccess) {
                            interactor.addOrRemoveFavoriteSuccess(result.message, favorite)
                        } else {
                            interactor.addOrRemoveFavoriteFailure(result!!.message)
                        }
                    }
                },
                FavoriteFailureConsumer.instance)
    }

    /**
     * Copies the recommended series, used car list and ad info of the bottom part into the header part.
     */
    private class MergeSeriesInfo : BiFunction<CarSeriesInfo?, CarSeriesInfo?, CarSeriesInfo> {
        /**
         * For header item H and bottom item B, the result is H itself with recommendCarSeries,
         * useCarList and adInfo taken from B, and every other field left as H had it.
         */
        override fun apply(info: CarSeriesInfo, info2: CarSeriesInfo): CarSeriesInfo {
            return merge(info, info2)
        }

        private fun merge(info: CarSeriesInfo?, info2: CarSeriesInfo?): CarSeriesInfo {
            // With no header item a fresh CarSeriesInfo is used, so the merged result is never
            // null.
            val returnValue = info ?: CarSeriesInfo()
            returnValue.apply {
                // Bottom values overwrite the header's even when they are null.
                info2?.let {
                    recommendCarSeries = it.recommendCarSeries
                    useCarList = it.useCarList
                    adInfo = it.adInfo
                }
            }
            return returnValue
        }

        companion object {
            val instance = MergeSeriesInfo()
        }
    }

    private class MergeCachedSeriesInfo : BiFunction<CarSeriesInfo?, CarSeriesInfo?, CarSeriesInfo> {
        /**
         * Same merge as MergeSeriesInfo, applied to the cached header and bottom items.
         */
        override fun apply(info: CarSeriesInfo, info2: CarSeriesInfo): CarSeriesInfo {
            return merge(info, info2)
        }

        private fun merge(info: CarSeriesInfo?, info2: CarSeriesInfo?): CarSeriesInfo {
            val returnValue = info ?: CarSeriesInfo()
            returnValue.apply {
                info2?.let {
                    recommendCarSeries = it.recommendCarSeries
                    useCarList = it.useCarList
                    adInfo = it.adInfo
                }
            }
            return returnValue
        }

        companion object {
            val instance = MergeCachedSeriesInfo()
        }
    }

    private class RefreshFailureConsumer : BiConsumer<CarSeriesInteractor, Throwable?> {
        override fun accept(interactor: CarSeriesInteractor, throwable: Throwable?) {
            handleRefreshFailure(interactor, throwable)
        }

        private fun handleRefreshFailure(interactor: CarSeriesInteractor, throwable: Throwable?) {
            // The throwable is not inspected: every load failure shows the same localized network
            // error string.
            val message = sGetApplicationContext().getString(R.string.text_net_error)
            interactor.onRefreshFailure(message)
        }

        companion object {
            val instance = RefreshFailureConsumer()
        }
    }

    private class FavoriteFailureConsumer : BiConsumer<CarSeriesInteractor, Throwable?> {
        override fun accept(interactor: CarSeriesInteractor, throwable: Throwable?) {
            handleFavoriteFailure(interactor, throwable)
        }

        private fun handleFavoriteFailure(interactor: CarSeriesInteractor, throwable: Throwable?) {
            // Transport failures reach the same addOrRemoveFavoriteFailure callback as a rejected
            // result, but with the generic network error string instead of a server message.
            val message = sGetApplicationContext().getString(R.string.text_net_error)
            interactor.addOrRemoveFavoriteFailure(message)
        }

        companion object {
            val instance = FavoriteFailureConsumer()
        }
    }

    /**
     * Only the network load calls this, after onRefreshSuccess, so cached data sends no exposures.
     */
    private fun exposeAdvertisements(data: CarSeriesInfo) {
        try {
            // advertisement may be null and is read with a safe call, while adInfo is read
            // directly.
            val advertisementUrls = data.advertisement?.exposureUrl
            // Null or empty URL lists are skipped, so exposeUrls only sees lists with entries.
            if (!advertisementUrls.isNullOrEmpty()) {
                ExposeExtension.exposeUrls(advertisementUrls)
            }
            val adInfoUrls = data.adInfo.exposureUrl
            if (!adInfoUrls.isNullOrEmpty()) {
                ExposeExtension.exposeUrls(adInfoUrls)
            }
        } catch (e: Exception) {
            // Any exception is printed and swallowed, so an exposure problem never reaches the
            // request's failure consumer after the view has already been updated.
            e.printStackTrace()
        }
    }
}
