/*
 * Loads new-energy car data for a FindCarNewEnergyInteractor view, either as a cached read or a
 * fresh refresh, and separately reads a locally stored contrast count. Each public trigger starts
 * a producer that onCreate registers under a fixed id, so onCreate must run before cache, request
 * or getContrast. Both network streams run on IO, pass through NewEnergyFunc to fill in the
 * contrast count and letter positions, and deliver on the main thread to small consumer classes.
 * The retrofit service and a DAO session on the writable database are built once at construction
 * and shared by all producers.
 */
package com.dorrorel.activity.ui.cars.presenter

import android.os.Bundle
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.cars.Interactor.FindCarNewEnergyInteractor
import com.dorrorel.activity.ui.cars.service.FindCarNewEnergyService
import com.dorrorel.comp.db.AppSQLiteOpenHelper
import com.dorrorel.comp.db.dao.DaoMaster
import com.dorrorel.comp.db.dao.DaoSession
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.data.entity.FindCarNewEnergy
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.BiConsumer
import nucleus5.presenter.Factory
import retrofit2.Retrofit

class FindCarNewEnergyPresenter : BasePresenter<FindCarNewEnergyInteractor<FindCarNewEnergy>>() {

    /**
     * Only a successful refresh sets this; a successful cache load leaves it false, so isInit
     * reports whether fresh network data has arrived.
     */
    private var initialized = false
    private val service: FindCarNewEnergyService
    private val daoSession :DaoSession
    private val cacheRequestId = 1
    private val refreshRequestId = 2
    private val contrastRequestId = 3

    val isInit: Boolean
        get() = initialized

    init {
        service = (sGetConfiguration("retrofit") as Retrofit).create(FindCarNewEnergyService::class.java)
        // The session is opened on the writable database and is read both by the contrast-count
        // producer and by NewEnergyFunc while mapping network results.
        daoSession = DaoMaster(AppSQLiteOpenHelper.getHelper(sGetApplicationContext()).writableDb).newSession()
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // start(id) looks up the producer registered here under the same id.
        registerProducers()
    }

    fun cache() {
        start(cacheRequestId)
    }

    fun request(interactor: FindCarNewEnergyInteractor<FindCarNewEnergy>) {
        // The interactor is told first so it can show progress before either onRefreshSuccess or
        // onRefreshFailure arrives.
        interactor.onRefreshStart()
        start(refreshRequestId)
    }

    fun getContrast() {
        start(contrastRequestId)
    }

    private fun registerProducers() {
        produce(cacheRequestId, Strategy.DELIVER_ONLY_ONCE, Factory {
            // The cache stream passes true and the refresh stream passes false; apart from that
            // flag the two pipelines are the same and differ only in their consumers.
            val observable = service.getNewEnergy(true).map(NewEnergyFunc<FindCarNewEnergy>())
            observable.subscribeOnIO().observeOnMainThread()
        }, CacheSuccessConsumer.getInstance())

        produce(refreshRequestId, Strategy.DELIVER_ONLY_ONCE, Factory {
            val observable = service.getNewEnergy(false).map(NewEnergyFunc<FindCarNewEnergy>())
            observable.subscribeOnIO().observeOnMainThread()
        }, BiConsumer { interactor: FindCarNewEnergyInteractor<FindCarNewEnergy>, result: FindCarNewEnergy ->
            initialized = true
            interactor.onRefreshSuccess(result)
        }, RefreshFailureConsumer.getInstance())

        produce(contrastRequestId, Strategy.DELIVER_ONLY_ONCE, Factory {
            createContrastCountObservable().subscribeOnIO().observeOnMainThread()
        }, ContrastCountConsumer.getInstance())
    }

    /**
     * Emits one count and completes; if carContrastDao is null the count is 0.
     */
    private fun createContrastCountObservable(): Observable<Long> {
        return Observable.create(ObservableOnSubscribe { emitter ->
            emitter.onNext(daoSession.carContrastDao?.count() ?: 0L)
            emitter.onComplete()
        })
    }

    private class CacheSuccessConsumer private constructor() : BiConsumer<FindCarNewEnergyInteractor<FindCarNewEnergy>, FindCarNewEnergy> {
        override fun accept(interactor: FindCarNewEnergyInteractor<FindCarNewEnergy>, result: FindCarNewEnergy) {
            interactor.onCacheSuccess(result)
        }

        companion object {
            /**
             * Returns a new instance on each call; the consumer holds no state.
             */
            fun getInstance() : CacheSuccessConsumer = CacheSuccessConsumer()
        }
    }

    private class RefreshFailureConsumer private constructor() : BiConsumer<FindCarNewEnergyInteractor<FindCarNewEnergy>, Throwable> {

        override fun accept(interactor: FindCarNewEnergyInteractor<FindCarNewEnergy>, error: Throwable) {
            // The Throwable is ignored: every refresh failure shows the same text_net_error
            // string.
            interactor.onRefreshFailure(sGetApplicationContext().getString(R.string.text_net_error))
        }
        companion object {
            fun getInstance() : RefreshFailureConsumer = RefreshFailureConsumer()
        }
    }

    private class ContrastCountConsumer private constructor() : BiConsumer<FindCarNewEnergyInteractor<FindCarNewEnergy>, Long> {
        override fun accept(interactor: FindCarNewEnergyInteractor<FindCarNewEnergy>, count: Long?) {
            interactor.onContrastCount(count as Long)
        }

        companion object {
            fun getInstance() : ContrastCountConsumer = ContrastCountConsumer()
        }
    }

    // Fills in the contrast count and gives each letter its list position:
    // one row per letter header plus the series of the previous letter's brands.
    private inner class NewEnergyFunc<T : FindCarNewEnergy> : ResultFunc<T>() {
        /**
         * Starts at 0 for each NewEnergyFunc; a new one is built each time a producer's factory
         * runs, and process never resets it.
         */
        private var itemCounter: Int = 0
        override fun process(t: T): T {
            val carContrastDao = daoSession.carContrastDao
            // A null DAO gives a contrast count of 0.
            val contrastCount = carContrastDao?.queryBuilder()?.count() ?:0L
            t.setCarContrastCount(contrastCount)
            val letters = t.getLetters()
            val brands = t.getBrands()
            // Example: letters A, B, C; A has brands with 3 and 1 series, B one brand with 2. A
            // gets 1, B gets 1+(1+3)+(1+1)=7, C gets 7+(1+2)=10.
            letters.forEachIndexed { letterIndex, letter ->
                if (letterIndex == 0) {
                    itemCounter++
                } else {
                    val prevLetter = letters[letterIndex - 1].letter
                    // Each brand whose letter equals the previous letter adds one row plus its
                    // series count; other brands add nothing, whatever their order.
                    brands.forEach { brand ->
                        if (brand.letter == prevLetter) {
                            itemCounter++
                            itemCounter += brand.seriesList.size
                        }
                    }
                }
                letter.position = itemCounter
            }
            return t
        }
    }
}
