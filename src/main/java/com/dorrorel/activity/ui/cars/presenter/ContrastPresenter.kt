/*
 * Backs a car comparison screen by pairing the locally stored comparison list with recommended,
 * favorite and browsing-history cars fetched through a Retrofit service. Each source is registered
 * in onCreate as a producer under its own id, and the start methods trigger those producers. Every
 * network car is mapped into a CarContrast with type 4 and marked enabled when it matches an entry
 * in contrastList. contrastList is filled on an IO thread by the load producer and read on the
 * main thread by the later consumers. History is a two-step chain: local history rows go into
 * historyList, and that list then becomes the body of the detail request.
 */
package com.dorrorel.activity.ui.cars.presenter

import android.os.AsyncTask
import android.os.Bundle
import com.google.gson.GsonBuilder
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.cars.Interactor.ContrastInteractor
import com.dorrorel.activity.ui.cars.findcars.hotcar.ContrastRecommend
import com.dorrorel.activity.ui.cars.service.ContrastService
import com.dorrorel.comp.db.AppSQLiteOpenHelper
import com.dorrorel.comp.db.dao.CarContrastDao
import com.dorrorel.comp.db.dao.CarHistoryDao
import com.dorrorel.comp.db.dao.DaoMaster
import com.dorrorel.comp.db.dao.DaoSession
import com.dorrorel.comp.db.data.CarContrast
import com.dorrorel.comp.db.data.CarHistory
import com.dorrorel.comp.db.net.historyRequestId
import com.dorrorel.comp.db.net.historyRequestType
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.core.rx.convert
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.data.entity.FavoriteCarSeries
import com.dorrorel.data.entity.History
import com.dorrorel.data.entity.HistoryRequestEntity
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy
import com.dorrorel.lib.rx.exception.ResultResponseException
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import nucleus5.presenter.Factory

class ContrastPresenter : BasePresenter<ContrastInteractor>() {

    /**
     * The negative value keeps the load id apart from the other producer ids, which count up from
     * recommendId: recommend 1, favorite 2, history 3, history detail 4, and load -1000.
     */
    private val loadId = -1 * 1000
    private val recommendId = 1
    private val favoriteId = recommendId + 1
    private val historyId = favoriteId + 1
    private val historyDetailId = historyId + 1
    private val daoSession: DaoSession
    private val contrastService: ContrastService
    private var loadDisposable: Disposable? = null
    private var deleteTask: AsyncTask<Void, Void, List<CarContrast>>? = null
    private val historyList = ArrayList<CarHistory>()
    @Volatile
    private var contrastList = ArrayList<CarContrast>()

    /**
     * These flags are set to true when their source delivers, and nothing in this class resets
     * them; isRecommendSuccess can also be set to false by the load result.
     */
    var isRecommendSuccess = false
    var isFavoriteSuccess = false
    var isHistorySuccess = false

    /**
     * One writable database and one DaoSession are created here and shared by every query and by
     * the delete task.
     */
    init {
        val helper = AppSQLiteOpenHelper.getHelper(sGetApplicationContext())
        val db = helper.writableDatabase
        daoSession = DaoMaster(db).newSession()
        contrastService = RetrofitManager.retrofit.create(ContrastService::class.java)
    }

    /**
     * start(id) runs whatever producer is registered under that id, so the start methods are meant
     * to be called after this registration.
     */
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        registerProducers()
    }

    /**
     * Cancelling the pending delete and disposing the load subscription keeps background work from
     * calling back after the presenter is gone.
     */
    override fun onDestroy() {
        super.onDestroy()

        cancelDelete()
        disposeLoad()
    }

    fun startLoad() = start(loadId)

    fun startFavorite() = start(favoriteId)

    fun startRecommend() = start(recommendId)

    fun startHistory() = start(historyId)

    private fun registerProducers() {
        // Clearing the session first drops cached entities, so the query reads current rows,
        // newest first by Millis.
        val contrastObservable = Observable.create(ObservableOnSubscribe<List<CarContrast>?> { e ->
            daoSession.clear()
            val result = daoSession.carContrastDao?.let {
                it.queryBuilder()?.orderDesc(CarContrastDao.Properties.Millis)?.list()
            }

            // The list is copied into contrastList so that later recommend, favorite and history
            // results can mark already-added cars as enabled.
            contrastList = ArrayList(result ?: emptyList())

            e.onNext(result ?: emptyList())
            e.onComplete()
        })

        // Any network error is turned into ContrastRecommend(true), so zip still emits and the
        // local list reaches the view even when the request fails.
        val favoriteObservable = contrastService.getRecommendCarInfo()
                .map(ResultFunc())
                .onErrorReturn { ContrastRecommend(true) }

        // zip pairs the single local list with the single network response, so the result carries
        // both lists plus the failure flag.
        val loadObservable = Observable.zip(contrastObservable, favoriteObservable, BiFunction<List<CarContrast>?, ContrastRecommend?, ContrastRecommend> { data, response ->
            val result = ContrastRecommend()
            if (data != null) {
                result.dataCarList = data
            }

            if (response != null) {
                isRecommendSuccess = !response.isLoadFailure
                result.isLoadFailure = response.isLoadFailure
                val netCarList = response.carList
                val mappedList = ArrayList<CarContrast>()
                if (netCarList != null) {
                    netCarList.mapTo(mappedList) {
                        val car = CarContrast()
                        car.id = it.carId
                        car.seriesId = it.seriesId
                        car.year = it.carYear
                        car.seriesName = it.seriesName
                        car.name = it.carName
                        car.imageUrl = it.imageUrl
                        car.price = it.guidePrice
                        car.saleType = it.saleType
                        car.type = 4
                        car
                    }

                    result.netCarList = mappedList

                    //enable cars that are already in the local contrast list
                    if (data != null && !data.isEmpty() && !netCarList.isEmpty()) {
                        mappedList.forEach {
                            if (data.contains(it)) it.enable = true
                        }
                    }
                }
            }
            result
        })

        // The load pipeline reads and fetches on the IO scheduler and delivers on the main thread
        // through the shared singleton consumers.
        produce(loadId, Strategy.DELIVER_ONLY_ONCE, object : Factory<Observable<ContrastRecommend>> {
            override fun create(): Observable<ContrastRecommend> = createObservable()

            private fun createObservable() = loadObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }, LoadSuccessConsumer.instance, LoadFailureConsumer.instance)

        // Unlike the load producer, errors here are not replaced, so they reach recommendFailure;
        // the enable check uses whatever contrastList the last load stored, which is empty if no
        // load has run.
        produce(recommendId, Strategy.DELIVER_ONLY_ONCE, object : Factory<Observable<ContrastRecommend>> {
            override fun create(): Observable<ContrastRecommend> = createObservable()

            private fun createObservable() = contrastService.getRecommendCarInfo()
                    .map(ResultFunc())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }, BiConsumer<ContrastInteractor, ContrastRecommend?> { view, data ->
            if (data != null) {
                isRecommendSuccess = true
                val netCarList = data.carList
                val mappedList = ArrayList<CarContrast>()
                if (netCarList != null) {
                    val result = netCarList.map {
                        val car = CarContrast()
                        car.id = it.carId
                        car.seriesId = it.seriesId
                        car.year = it.carYear
                        car.seriesName = it.seriesName
                        car.name = it.carName
                        car.imageUrl = it.imageUrl
                        car.price = it.guidePrice
                        car.saleType = it.saleType
                        car.type = 4
                        car
                    }

                    mappedList.addAll(result)

                    //enable cars that are already in the local contrast list
                    mappedList.forEach {
                        if (contrastList.contains(it)) it.enable = true
                    }
                }
                view.recommendSuccess(mappedList)
            }
        }, BiConsumer<ContrastInteractor, Throwable> { view, throwable -> view.recommendFailure() })

        // The favorite mapping matches the recommend one, except that id comes from it.id and
        // price from it.price.
        produce(favoriteId, Strategy.DELIVER_ONLY_ONCE, object : Factory<Observable<FavoriteCarSeries>> {
            override fun create(): Observable<FavoriteCarSeries> = createObservable()

            private fun createObservable(): Observable<FavoriteCarSeries> {
                return contrastService.getFavoriteCarInfo()
                        .map(ResultFunc())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            }
        }, BiConsumer<ContrastInteractor, FavoriteCarSeries?> { view, data ->
            if (data != null) {
                isFavoriteSuccess = true
                val netCarList = data.carList
                val mappedList = ArrayList<CarContrast>()
                if (netCarList != null) {
                    val result = netCarList.map {
                        val car = CarContrast()
                        car.id = it.id
                        car.seriesId = it.seriesId
                        car.year = it.carYear
                        car.seriesName = it.seriesName
                        car.name = it.carName
                        car.imageUrl = it.imageUrl
                        car.price = it.price
                        car.saleType = it.saleType
                        car.type = 4
                        car
                    }

                    mappedList.addAll(result)
                }

                //enable cars that are already in the local contrast list
                mappedList.forEach {
                    if (contrastList.contains(it)) it.enable = true
                }
                view.favoriteSuccess(mappedList)
            }
        }, BiConsumer<ContrastInteractor, Throwable> { view, throwable -> view.favoriteFailure() })
        // A non-empty history is stored in historyList and chained into the detail request; an
        // empty one counts as success and shows the empty state without a network call.
        produce(historyId, Strategy.DELIVER_ONLY_ONCE, object : Factory<Observable<List<CarHistory>>> {
            override fun create(): Observable<List<CarHistory>> = createObservable()

            private fun createObservable() = createHistoryObservable()
                    .subscribeOnIO()
                    .observeOnMainThread()
        }, BiConsumer<ContrastInteractor, List<CarHistory>> { view, history ->
            if (!history.isEmpty()) {
                historyList.clear()
                historyList += history
                start(historyDetailId)
            } else {
                isHistorySuccess = true
                view.loadHistoryEmpty()
            }
        }, BiConsumer<ContrastInteractor, Throwable> {
            view, throwable ->
            run {
                val text = sGetApplicationContext().getString(R.string.text_net_error)
                view.historyFailure(text)
            }
        })
        // buildHistoryJson runs when the factory creates the observable, so historyList must
        // already be filled by the history consumer above.
        produce(historyDetailId, Strategy.DELIVER_ONLY_ONCE, object : Factory<Observable<History>> {
            override fun create(): Observable<History> = createObservable()

            private fun createObservable() = contrastService.loadHistory(buildHistoryJson())
                    .subscribeOnIO()
                    .observeOnMainThread()
                    .convert()
        }, BiConsumer<ContrastInteractor, History> { view, detailsHistory ->
            isHistorySuccess = true
            // This local name shadows the historyList field inside this consumer only.
            val historyList = detailsHistory.list
            val mappedList = ArrayList<CarContrast>()
            if (historyList != null) {
                val result = historyList.map {
                    val car = CarContrast()
                    car.id = it.id
                    car.seriesId = it.seriesId
                    car.year = it.carYear
                    car.seriesName = it.seriesName
                    car.name = it.carName
                    car.imageUrl = it.imageUrl
                    car.price = it.price
                    car.saleType = it.saleType
                    car.type = 4
                    car
                }
                mappedList.addAll(result)

                //enable cars that are already in the local contrast list
                mappedList.forEach {
                    if (contrastList.contains(it)) it.enable = true
                }
            }
            view.historySuccess(mappedList)
        }, BiConsumer<ContrastInteractor, Throwable> {
            view, throwable ->
            run {
                val text = sGetApplicationContext().getString(R.string.text_net_error)
                view.historyFailure(text)
            }
        })

    }

    /**
     * This is a one-shot local read outside the producer mechanism. Any earlier subscription is
     * disposed, so only the latest read delivers, and a null view skips the callback. Unlike the
     * load producer, it does not update contrastList.
     */
    fun load() {
        disposeLoad()
        val obs = Observable.create(ObservableOnSubscribe<List<CarContrast>> { e ->
            daoSession.clear()
            val result = daoSession.carContrastDao?.let {
                it.queryBuilder()?.orderDesc(CarContrastDao.Properties.Millis)?.list()
            }

            e.onNext(result ?: emptyList())
            e.onComplete()
        })
            .subscribeOnIO()
            .observeOnMainThread()

        loadDisposable = obs.subscribe(Consumer { view?.onContrastLoad(it) })
    }

    private fun buildHistoryJson(): String {
        val entityList = ArrayList<HistoryRequestEntity>()
        historyList.mapTo(entityList) { HistoryRequestEntity(it.getHistoryRequestId(), it.getHistoryRequestType()) }

        return GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(entityList)
    }

    fun delete(data: List<CarContrast>) {
        // The input is copied so that later changes by the caller do not alter what gets deleted
        // on the background thread.
        val items = ArrayList<CarContrast>(data)
        deleteTask = object : AsyncTask<Void, Void, List<CarContrast>>() {
            override fun doInBackground(vararg params: Void?): List<CarContrast>? {
                // deleteInTx removes all the items in one transaction; the task returns null and
                // has no onPostExecute, so the view is not notified.
                daoSession.carContrastDao.deleteInTx(items)
                return null
            }
        }
        // Each call replaces deleteTask, so cancelDelete can reach only the most recent task.
        deleteTask?.execute()
    }

    private fun createHistoryObservable(): Observable<List<CarHistory>> {
        // The query keeps rows not flagged as deleted, newest first, capped at 50.
        val historyObservable = Observable.create(ObservableOnSubscribe<List<CarHistory>> { e ->
            val result = daoSession.carHistoryDao
                    ?.queryBuilder()
                    ?.where(CarHistoryDao.Properties.IsDelete.eq(false))
                    ?.orderDesc(CarHistoryDao.Properties.Millis)
                    ?.limit(50)
                    ?.build()
                    ?.list()

            // If the query chain yields null, this observable neither emits nor completes.
            if (result != null) {
                e.onNext(result)
                e.onComplete()
            }
        })

        return historyObservable
    }

    /**
     * cancel(true) may interrupt a running task; a task that has already finished is not affected.
     */
    private fun cancelDelete() {
        deleteTask?.let {
            if (!it.isCancelled) {
                it.cancel(true)
            }
        }
    }

    private fun disposeLoad() {
        loadDisposable?.let { if (!it.isDisposed) it.dispose() }
    }

    companion object {

        /**
         * These consumers hold no state, so one shared instance of each is reused for the load
         * producer; a null result is ignored.
         */
        private class LoadSuccessConsumer private constructor() : BiConsumer<ContrastInteractor, ContrastRecommend?> {
            override fun accept(view: ContrastInteractor, data: ContrastRecommend?) {
                data?.let { view.onLoadSuccess(it) }
            }

            companion object {
                val instance = LoadSuccessConsumer()
            }
        }

        private class LoadFailureConsumer private constructor() : BiConsumer<ContrastInteractor, Throwable> {
            override fun accept(view: ContrastInteractor, throwable: Throwable) {
                // A ResultResponseException supplies its own message. Any other error, or a null
                // message, falls back to the generic network-error string.
                val message = (throwable as? ResultResponseException)?.message
                        ?: sGetApplicationContext().getString(R.string.text_net_error)
                view.onLoadFailure(message)
            }

            companion object {
                val instance = LoadFailureConsumer()
            }
        }
    }
}
