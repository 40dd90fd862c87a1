/*
 * Loads car parameter configurations from the server and hands them to a CarConfigInterator view.
 * onCreate registers five jobs with produce, each under its own id. The public methods (load,
 * cache, filter, singleCarLoad, buildSelectCarInfo) store their arguments in shared fields and
 * then call start with the matching id. Each job's factory reads those fields only when it builds
 * its observable, so the fields must be set before start is called. Requests run on the IO
 * scheduler, and results reach the success or error consumer on the main thread.
 */
package com.dorrorel.activity.ui.cars.carconfig

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle

import com.dorrorel.activity.ui.cars.util.CarCompareUtil
import com.dorrorel.comp.db.AppSQLiteOpenHelper
import com.dorrorel.comp.db.dao.DaoMaster
import com.dorrorel.comp.db.dao.DaoSession
import com.dorrorel.comp.geo.utils.LocationUtil
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.data.entity.Car
import com.dorrorel.data.entity.CompareResult
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers

import nucleus5.presenter.Factory

import retrofit2.Retrofit

class CarConfigPresenter : BasePresenter<CarConfigInterator<CompareResult>>() {

    /**
     * Pending city lookup, kept so onDestroy can cancel it.
     */
    private var cityRequest: AsyncTask<*, *, *>? = null
    /**
     * Set when a cached load is delivered; it can be read from outside and is reset on destroy.
     */
    var cacheSuccess = false
        private set
    /**
     * Request parameters shared by all network jobs. Each public entry point overwrites only its
     * own subset, and the rest keep their earlier values.
     */
    private var seriesId: Long? = null
    private var cityId: Long? = null
    private var action: Int? = null
    private var carYear: String? = null
    private var transmission: String? = null
    private var displacement: String? = null
    private var peakpower: String? = null
    private var pedm: String? = null
    private var carId: String? = null
    /**
     * Cars chosen for the select job; set by buildSelectCarInfo.
     */
    private var cars: List<Car>? = null
    private var daoSession: DaoSession? = null

    /**
     * Job ids work out to load 3, filter 4, cache 5, single car 8 and select 9, so each produce
     * and start pair meets its own id.
     */
    private val LOAD_TYPE = 3
    private val FILTER_TYPE = LOAD_TYPE + 1
    private val CACHE_TYPE = FILTER_TYPE + 1
    private val SELECT_TYPE = FILTER_TYPE + 5
    private val SINGLE_CAR_TYPE = SELECT_TYPE - 1

    private val service = sGetConfiguration<Retrofit>("retrofit").create(CarConfigService::class.java)

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        // Opens a writable database and a DAO session before the jobs are registered.
        val sqLiteHelper = AppSQLiteOpenHelper.getHelper(sGetApplicationContext())
        val db = sqLiteHelper.writableDatabase
        daoSession = DaoMaster(db).newSession()

        // Registers the job factories; the public methods below start them by id.
        loadAndRefresh()
        loadCache()
        loadFiltered()
        loadSelectedConfigs()
        loadSingleCar()
    }

    /**
     * Sets all nine query fields, including the filter choices, and then starts the filter job.
     */
    fun filter(seriesId: Long, cityId: Long, action: Int, carYear: String?, transmission: String?, displacement: String?, peakpower: String?, pedm: String?, carId: String?) {
        this.seriesId = seriesId
        this.cityId = cityId
        this.action = action
        this.carYear = carYear
        this.transmission = transmission
        this.displacement = displacement
        this.peakpower = peakpower
        this.pedm = pedm
        this.carId = carId
        start(FILTER_TYPE)
    }

    /**
     * Sets only seriesId, carId, cityId and action. Filter choices from an earlier filter() call
     * are still sent.
     */
    fun load(seriesId: Long, carId: String, cityId: Long, action: Int) {
        this.seriesId = seriesId
        this.carId = carId
        this.cityId = cityId
        this.action = action
        start(LOAD_TYPE)

    }

    /**
     * Takes the same parameters as load, but this job asks the service for a cached answer and
     * drops failures silently.
     */
    fun cache(seriesId: Long, carId: String, cityId: Long, action: Int) {
        this.seriesId = seriesId
        this.carId = carId
        this.cityId = cityId
        this.action = action
        start(CACHE_TYPE)
    }

    private fun loadFiltered() {
        produce(FILTER_TYPE, Strategy.DELIVER_ONLY_ONCE, object : Factory<Observable<CompareResult>> {

            override fun create(): Observable<CompareResult> {
                // The fields are read here, when the observable is created, not when filter()
                // stored them.
                return service.getParamsConfig(seriesId, cityId,
                        action, carYear, transmission, displacement, peakpower, pedm, carId
                )
                        .map(ResultFunc<CompareResult>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            }

        }, FilterSuccessConsumer, FilterErrorConsumer
        )
    }

    private fun loadAndRefresh() {
        produce(LOAD_TYPE, Strategy.DELIVER_ONLY_ONCE, object : Factory<Observable<CompareResult>> {

            override fun create(): Observable<CompareResult> {
                return service.getParamsConfig(seriesId, cityId,
                        action, carYear, transmission, displacement, peakpower, pedm, carId
                )
                        .map(ResultFunc<CompareResult>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            }

        }, BiConsumer { interator, result ->
            result.build()
            // Unlike the filter path, refresh also builds and initializes the conditions, and
            // result.condition is passed on below.
            result.buildConditions()
            result.initConditions()
            // CarCompareUtil gets the clone's cars and configs, while the view gets result itself.
            val copy = result.cloneMe()
            // buildAllData runs unless seriesId is exactly 0. For example, null or 12 go on, while
            // 0 skips it.
            if (null == seriesId || 0L != seriesId!!) {
                val carCompareUtil = CarCompareUtil.getInstance()
                carCompareUtil.buildAllData(copy.cars, copy.configs, result.condition)
            }
            interator.onRefreshSuccess(result)
        }, RefreshErrorConsumer
        )
    }

    private fun loadCache() {
        produce(CACHE_TYPE, Strategy.DELIVER_ONLY_ONCE, object : Factory<Observable<CompareResult>> {

            override fun create(): Observable<CompareResult> {
                return service.getParamsConfig(seriesId, cityId,
                        action, carYear, transmission, displacement, peakpower, pedm, carId, cache = true
                )
                        .map(ResultFunc<CompareResult>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            }

        }, BiConsumer { interator, result ->
            cacheSuccess = true
            // cacheSuccess is set before the result is processed; after that the job follows the
            // same steps as the refresh job.
            result.build()

            result.buildConditions()
            result.initConditions()
            val copy = result.cloneMe()
            if (null == seriesId || 0L != seriesId!!) {
                val carCompareUtil = CarCompareUtil.getInstance()
                carCompareUtil.buildAllData(copy.cars, copy.configs, result.condition)
            }
            // Cached data goes through onRefreshSuccess, the same callback a live load uses.
            interator.onRefreshSuccess(result)
        }, CacheErrorConsumer
        )
    }

    fun requestCity(context: Context, listener: LocationUtil.OnCityByUsedListener) {
        // Keeps the returned task so cancelCityRequest can stop it.
        cityRequest = LocationUtil.get().requestCityByUsed(context, listener)
    }

    /**
     * Stores the cars before starting, because the select job reads them when it subscribes.
     */
    fun buildSelectCarInfo(cars: List<Car>) {
        this.cars = cars
        start(SELECT_TYPE)
    }

    private fun loadSelectedConfigs() {
        produce(SELECT_TYPE, Strategy.DELIVER_ONLY_ONCE, object : Factory<Observable<List<CompareResult.Config>>> {

            override fun create(): Observable<List<CompareResult.Config>> {
                return Observable.create<List<CompareResult.Config>>(object : ObservableOnSubscribe<List<CompareResult.Config>> {

                    // Runs on the IO thread. getSelectConfigs fills the util's selectConfigs,
                    // which is then emitted once before completing.
                    override fun subscribe(e: ObservableEmitter<List<CompareResult.Config>>) {
                        val carCompareUtil = CarCompareUtil.getInstance()
                        carCompareUtil.getSelectConfigs(cars)
                        e.onNext(carCompareUtil.selectConfigs)
                        e.onComplete()
                    }

                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            }

        }, SelectSuccessConsumer, SelectErrorConsumer
        )
    }

    /**
     * The filter fields from any earlier filter() call stay in place and are sent too.
     */
    fun singleCarLoad(seriesId: Long, cityId: Long, action: Int, carId: String) {
        this.seriesId = seriesId
        this.cityId = cityId
        this.action = action
        this.carId = carId
        start(SINGLE_CAR_TYPE)
    }

    private fun loadSingleCar() {
        produce(SINGLE_CAR_TYPE, Strategy.DELIVER_ONLY_ONCE, object : Factory<Observable<CompareResult>> {

            override fun create(): Observable<CompareResult> {
                // Sends the same request as load. SingleCarSuccessConsumer adds the result to
                // CarCompareUtil instead of rebuilding the data.
                return service.getParamsConfig(seriesId, cityId,
                        action, carYear, transmission, displacement, peakpower, pedm, carId
                )
                        .map(ResultFunc<CompareResult>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            }

        }, SingleCarSuccessConsumer, SingleCarErrorConsumer
        )
    }


    /**
     * After the base teardown, cancels any pending city lookup and clears cacheSuccess.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelCityRequest()
        cacheSuccess = false
    }

    private fun cancelCityRequest() {
        // Skips the call when no lookup was started or the lookup is already cancelled.
        // cancel(true) may interrupt a running task.
        if (null != cityRequest && !cityRequest!!.isCancelled) {
            cityRequest!!.cancel(true)
        }
    }


}
