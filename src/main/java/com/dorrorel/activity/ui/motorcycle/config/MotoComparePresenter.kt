/*
 * Drives the motorcycle compare screen. On creation it opens a DAO session and registers a loader.
 * Once loadData starts that loader, it reads the saved comparison entries newest first by Millis
 * on an IO thread and zips them with recommended cars from the network service. It then marks each
 * recommended car that is already saved as enabled and hands one CompareData to the view. The
 * other public methods each run one database operation off the main thread and report back on it.
 * Only the loadDatabase subscription is kept in disposable; it is disposed when a new database
 * load starts or the presenter is destroyed.
 */
package com.dorrorel.activity.ui.motorcycle.config

import android.annotation.SuppressLint
import android.os.Bundle
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.motorcycle.config.data.CompareData
import com.dorrorel.comp.db.AppSQLiteOpenHelper
import com.dorrorel.comp.db.dao.DaoMaster
import com.dorrorel.comp.db.dao.DaoSession
import com.dorrorel.comp.db.dao.MotoCarContrastDao
import com.dorrorel.comp.db.data.MotoCarContrast
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.data.entity.MotoCars
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy
import com.dorrorel.lib.rx.exception.ResultResponseException
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import nucleus5.presenter.Factory
import retrofit2.Retrofit

class MotoComparePresenter : BasePresenter<MotoCompareInteractor>() {

    /**
     * Id under which produceData registers the network-plus-database loader; loadData must pass
     * the same id to start it.
     */
    private val loaderId = -1000
    /**
     * Built once per presenter from the shared Retrofit instance kept in configuration under the
     * "retrofit" key.
     */
    private val service: MobileCompareService = run {
        val retrofit = sGetConfiguration("retrofit") as Retrofit
        retrofit.create(MobileCompareService::class.java)
    }
    private var mDaoSession: DaoSession? = null
    private var disposable: Disposable? = null

    /**
     * Opens the session and registers the loader; nothing is fetched until loadData starts it.
     */
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        initDao()
        produceData()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposeLoad()
    }

    fun loadData() {
        start(loaderId)
    }

    /**
     * Reloads only the saved comparison list, without the network. Any earlier reload still in
     * flight is disposed first, so a stale result cannot reach the view after a newer one.
     */
    fun loadDatabase() {
        disposeLoad()
        val observable: Observable<List<MotoCarContrast>> = Observable.create {
            // Clears the session's cached entities so the query builds its objects from the
            // current rows.
            mDaoSession?.clear()
            val list = mDaoSession?.motoCarContrastDao?.queryBuilder()?.orderDesc(MotoCarContrastDao.Properties.Millis)?.list()
            // A missing session yields an empty list rather than null, so the subscriber always
            // receives a list.
            it.onNext(list.orEmpty())
            it.onComplete()
        }
        disposable = observable.subscribeOnIO().observeOnMainThread()
                .subscribe {
                    view?.onLoadDatabaseSuccess(it)
                }
    }

    fun insert(result: MotoCarContrast) {
        // Insertion is delegated to MotoCarContrastUtil; the empty callback means the view is not
        // notified from here.
        MotoCarContrastUtil.instance.insert(result) {}
    }

    fun updateCheckState(data: MotoCarContrast) {
        // The entity needs the session attached before it can write its own check state.
        data.__setDaoSession(mDaoSession)
        data.updateCheckState()
    }

    @SuppressLint("CheckResult")
    fun delete(data: List<MotoCarContrast>, isClear: Boolean) {
        Observable.create<List<MotoCarContrast>> {
            mDaoSession?.motoCarContrastDao?.deleteInTx(data)
            it.onNext(data)
            it.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view?.onDelete(isClear)
                }) {
                    view?.onDeleteError()
                }
    }

    private fun produceData() {
        val observable1: Observable<List<MotoCarContrast>> = Observable.create {
            mDaoSession?.clear()
            val list = mDaoSession?.motoCarContrastDao?.queryBuilder()?.orderDesc(MotoCarContrastDao.Properties.Millis)?.list()
            it.onNext(list.orEmpty())
            it.onComplete()
        }
        val observable2 = service.getCompareRecommendData().map(ResultFunc())
        // zip waits for both sources, so the view gets nothing until the network call finishes,
        // and an error in either source goes to the failure consumer.
        val observable = Observable.zip(observable1, observable2, BiFunction<List<MotoCarContrast>, MotoCars, CompareData> { contrastList, data ->
            val compareData = CompareData()
            if (contrastList != null) {
                compareData.contrastData = contrastList
            }
            if (data != null) {
                val list = data.carList
                if (list != null) {
                    compareData.carList = list
                    // Example: saved entries for car ids 5 and 9 with recommended cars 5, 7 and 9
                    // leave cars 5 and 9 enabled and 7 untouched. The match relies on
                    // MotoCarContrast equality with a new instance built from the car id.
                    if (contrastList != null && !contrastList.isEmpty() && !list.isEmpty()) {
                        for (carsBean in list) {
                            val id = carsBean.carId
                            val contrast = MotoCarContrast(id)
                            if (contrastList.contains(contrast)) {
                                carsBean.isEnable = true
                            }
                        }
                    }
                }
            }
            return@BiFunction compareData
        })
        produce(
                loaderId,
                Strategy.DELIVER_ONLY_ONCE,
                Factory {
                    // The factory builds a fresh subscription each time the loader starts; it
                    // works on IO and delivers on the main thread.
                    observable.subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                },
                BiConsumer { motoCompareInteractor, data ->
                    if (data != null) {
                        motoCompareInteractor.onLoadSuccess(data)
                    }
                },
                BiConsumer { motoCompareInteractor, throwable ->
                    val msg = if (throwable is ResultResponseException) {
                        throwable.message ?: sGetApplicationContext().getString(R.string.text_net_error)
                    } else {
                        sGetApplicationContext().getString(R.string.text_net_error)
                    }
                    motoCompareInteractor.onLoadFailure(msg)
                }
        )
    }

    private fun initDao() {
        // The session is created once and reused for all later database work.
        if (mDaoSession == null) {
            val appSQLiteOpenHelper = AppSQLiteOpenHelper.getHelper(sGetApplicationContext())
            val writableDb = appSQLiteOpenHelper.writableDb
            mDaoSession = DaoMaster(writableDb).newSession()
        }
    }

    private fun disposeLoad() {
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
    }

}
