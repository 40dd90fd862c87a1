package com.dorrorel.activity.ui.cars.comparecar

import android.os.Bundle

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.cars.comparecar.service.CompareService
import com.dorrorel.comp.db.dao.DaoMaster
import com.dorrorel.comp.db.AppSQLiteOpenHelper
import com.dorrorel.comp.geo.data.CurrentCity
import com.dorrorel.comp.geo.utils.CityMemory
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.core.rx.async
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.data.Result
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers

import nucleus5.presenter.Factory

/**
 * The shared part of the comparison tabs (pictures, quotes): the compared car ids in their order, the column shown
 * first, the city the prices are for, and the loads of the tab's data from cache and from the server.
 */
abstract class BaseComparePresenter<V : BaseComparePresenter.Interactor<D>, D> : BasePresenter<V>() {

    interface Interactor<D> {
        fun onRefreshSuccess(data: D)
        fun onRefreshFailure(errMsg: String)
        fun onCacheSuccess(data: D)
        fun onRefreshEmpty()
    }

    protected val service: CompareService = RetrofitManager.getRetrofit().create(CompareService::class.java)
    private val refreshRequestId = 1
    private val cacheRequestId = 2
    private val cityMemory = CityMemory()

    var ids: LongArray? = null
        private set
    var currentPosition = 0
    var currentCity: CurrentCity? = null
        private set

    /** The tab's request: the ids joined by commas, for the city (null for none). */
    protected abstract fun request(carIds: String, cityId: Long?, cache: Boolean): Observable<Result<D>>

    /** Whether the answer has no car to show. */
    protected abstract fun isEmpty(data: D): Boolean

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        produce(refreshRequestId, Strategy.DELIVER_ONLY_ONCE, Factory { load(false) },
                BiConsumer<V, D> { view, data -> if (isEmpty(data)) view.onRefreshEmpty() else view.onRefreshSuccess(data) },
                BiConsumer<V, Throwable> { view, _ -> view.onRefreshFailure(sGetApplicationContext().getString(R.string.text_net_error)) })
        produce(cacheRequestId, Strategy.DELIVER_ONLY_ONCE, Factory { load(true) },
                BiConsumer<V, D> { view, data -> if (!isEmpty(data)) view.onCacheSuccess(data) },
                BiConsumer<V, Throwable> { _, _ -> })
    }

    override fun onDestroy() {
        super.onDestroy()
        cityMemory.dispose()
    }

    private fun load(cache: Boolean): Observable<D> =
            request(ids?.joinToString(",") ?: "", currentCity?.cityId, cache).map(object : ResultFunc<D>() {
                override fun process(t: D): D = t
            }).async()

    fun resovleArguments(arguments: Bundle?) {
        ids = arguments?.getLongArray(KEY_IDS)
        currentPosition = arguments?.getInt(KEY_CURRENT_POSITION) ?: 0
    }

    fun loadCache() {
        start(cacheRequestId)
    }

    /** Loads the tab for the current city, asking for the city first. */
    fun loadRefersh(view: V) {
        cityMemory.get(object : CityMemory.Listener {
            override fun onSuccess(city: CurrentCity?) {
                currentCity = city
                start(refreshRequestId)
            }
        })
    }

    /** Takes the car off the checked ones of the comparison list. */
    fun uncheckId(id: Long) {
        Completable.fromAction {
            val dao = DaoMaster(AppSQLiteOpenHelper.getHelper(sGetApplicationContext()).writableDatabase).newSession().carContrastDao
            dao.load(id)?.let {
                it.checked = false
                dao.update(it)
            }
        }.subscribeOn(Schedulers.io()).subscribe({}, {})
    }

    fun deleteId(index: Int) {
        val list = ids ?: return
        if (index !in list.indices) return
        ids = list.filterIndexed { i, _ -> i != index }.toLongArray()
    }

    fun dragId(from: Int, to: Int) {
        val list = ids?.toMutableList() ?: return
        if (from !in list.indices || to !in list.indices) return
        list.add(to, list.removeAt(from))
        ids = list.toLongArray()
    }

    /** Adds a car at the end; false when it is compared already. */
    fun addId(id: Long): Boolean {
        val list = ids ?: LongArray(0)
        if (list.contains(id)) return false
        ids = list + id
        return true
    }

    companion object {
        const val KEY_IDS = "ids"
        const val KEY_CURRENT_POSITION = "current_position"
    }
}
