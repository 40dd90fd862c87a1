/*
 * Loads the detailed comparison of a chosen set of cars from the network and sets or clears the
 * checked flag of saved comparison entries. load stores the car ids and city id, then starts the
 * loader registered in onCreate. The loader's factory reads those fields only when it runs, so
 * load must set them before start. Results and errors reach the view through
 * MotoCompareResultInteractor. Database updates run on an IO thread through a session opened in
 * onCreate.
 */
package com.dorrorel.activity.ui.motorcycle.config

import android.os.Bundle
import com.orhanobut.logger.Logger
import com.dorrorel.activity.R
import com.dorrorel.comp.db.AppSQLiteOpenHelper
import com.dorrorel.comp.db.dao.DaoMaster
import com.dorrorel.comp.db.dao.DaoSession
import com.dorrorel.comp.db.dao.MotoCarContrastDao
import com.dorrorel.comp.db.data.MotoCarContrast
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy
import com.dorrorel.lib.rx.exception.ResultResponseException
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers
import java.util.Arrays
import nucleus5.presenter.Factory
import retrofit2.Retrofit

class MotoCompareResultPresenter : BasePresenter<MotoCompareResultInteractor>() {

    private val loaderId = -1
    private val service: MobileCompareService = run {
        val retrofit = sGetConfiguration("retrofit") as Retrofit
        retrofit.create(MobileCompareService::class.java)
    }
    /**
     * Set by load and read by the loader factory when it runs; null ids send an empty id string.
     */
    private var mIds: LongArray? = null
    /**
     * If this is still null when the factory runs, the request uses 475 instead.
     */
    private var mCityId: Long? = null
    private var disposable: Disposable? = null
    private var mDaoSession: DaoSession? = null

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        val appSQLiteOpenHelper = AppSQLiteOpenHelper.getHelper(sGetApplicationContext())
        val writableDatabase = appSQLiteOpenHelper.writableDatabase
        mDaoSession = DaoMaster(writableDatabase).newSession()
        produceResult()
    }

    fun load(ids: LongArray?, cityId: Long) {
        this.mIds = ids
        this.mCityId = cityId
        start(loaderId)
    }

    /**
     * Clears the checked flag of the saved entry with this id on an IO thread. If no entry exists,
     * nothing is written and only a warning is logged. This subscription is the one disposed in
     * onDestroy.
     */
    fun removeChecked(id: Long) {
        disposable = Observable.create<Any> {
            val contrast = mDaoSession?.motoCarContrastDao?.queryBuilder()?.where(MotoCarContrastDao.Properties.Id.eq(id))?.unique()
            if (contrast != null) {
                contrast.__setDaoSession(mDaoSession)
                contrast.setChecked(false)
                contrast.update()
            } else {
                Logger.w("更新对比车型信息,但是数据不存在,请修正逻辑!")
            }
            it.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
    }

    /**
     * Marks the car as checked. An existing row with the same id is updated in place; otherwise
     * the given object is flagged and inserted, replacing any row with that key. A null car does
     * nothing.
     */
    fun addToDatabase(car: MotoCarContrast?) {
        if (car != null) {
            val id = car.id
            Observable.create<Any> {
                val daoContrast = mDaoSession?.motoCarContrastDao
                val contrast = daoContrast?.queryBuilder()?.where(MotoCarContrastDao.Properties.Id.eq(id))?.unique()
                if (contrast != null) {
                    // Attaching the session lets the entity's update call write through it.
                    contrast.__setDaoSession(mDaoSession)
                    contrast.setChecked(true)
                    contrast.update()
                } else {
                    car.setChecked(true)
                    daoContrast?.insertOrReplace(car)
                }
                it.onNext(car)
                it.onComplete()
            }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (disposable != null && !disposable!!.isDisposed) {
            disposable?.dispose()
        }
    }

    private fun produceResult() {
        produce(
                loaderId,
                Strategy.DELIVER_ONLY_ONCE,
                Factory {
                    // Ids and city are read here, at subscription time, so the values from the
                    // latest load call are used.
                    service.getCompareCarData(idsToString(mIds), mCityId ?: 475L)
                            .map(ResultFunc())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                },
                BiConsumer { motoCompareResultInteractor, data ->
                    if (data != null) {
                        motoCompareResultInteractor.onLoadSuccess(data)
                    }
                },
                BiConsumer { motoCompareResultInteractor, throwable ->
                    val msg = if (throwable is ResultResponseException) {
                        throwable.message ?: sGetApplicationContext().getString(R.string.text_net_error)
                    } else {
                        sGetApplicationContext().getString(R.string.text_net_error)
                    }
                    motoCompareResultInteractor.onLoadFailure(msg)
                }
        )
    }

    // Joins the ids with underscores, e.g. "1_2_3"
    private fun idsToString(ids: LongArray?): String {
        if (ids == null) {
            return ""
        }
        // Arrays.toString gives "[1, 2, 3]". Removing the brackets leaves "1, 2, 3", commas become
        // underscores giving "1_ 2_ 3", and removing the spaces yields the final form. An empty
        // array becomes "[]" and so an empty string.
        var idString = Arrays.toString(ids)
        idString = idString.replace("\\[".toRegex(), "")
        idString = idString.replace("]".toRegex(), "")
        idString = idString.replace(",".toRegex(), "_")
        idString = idString.replace(" ".toRegex(), "")
        return idString
    }

}
