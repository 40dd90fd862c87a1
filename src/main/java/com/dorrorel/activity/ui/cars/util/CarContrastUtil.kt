/*
 * Builds CarContrast rows from a Car or from raw fields, then writes or deletes them through a
 * greenDAO DaoSession. Each database call runs inside an RxJava Observable that is subscribed on
 * the io scheduler, so every method returns the entity at once and the write or delete happens
 * later on a background thread. createContrast is the shared mapping behind insert(Car) and
 * delete.
 */
package com.dorrorel.activity.ui.cars.util

import com.dorrorel.comp.db.dao.DaoSession
import com.dorrorel.comp.db.data.CarContrast
import com.dorrorel.data.entity.Car
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CarContrastUtil {
    companion object {

        /**
         * The returned contrast may not be stored yet when the caller uses it, because
         * insertOrReplace runs only once the io scheduler picks up the subscription.
         */
        fun insert(daoSession: DaoSession, data: Car): CarContrast {
            val contrast = createContrast(data)
            Observable.create<Any> {
                daoSession.insertOrReplace(contrast)
                it.onNext(contrast)
                it.onComplete()
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
            return contrast
        }

        /**
         * Arguments pass straight into CarContrast in constructor order. Unlike insert(Car), the
         * caller supplies millis and checked here, rather than getting the current time and true.
         */
        fun insert(daoSession: DaoSession, id: Long, seriesId: Long, year: String?, seriesName: String?, name: String?,
                               imageUrl: String?, price: String?, saleType: Int, millis: Long, checked: Boolean): CarContrast {
            val contrast = CarContrast(id, seriesId, year, seriesName, name, imageUrl, price, saleType, millis, checked)
            Observable.create<Any> {
                daoSession.insertOrReplace(contrast)
                it.onNext(contrast)
                it.onComplete()
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
            return contrast

        }

        /**
         * Builds a new entity from the Car instead of loading the stored row, and passes that
         * entity to delete on the io thread.
         */
        fun delete(daoSession: DaoSession, data: Car): CarContrast {
            val contrast = createContrast(data)
            Observable.create<Any> {
                daoSession.delete(contrast)
                it.onNext(contrast)
                it.onComplete()
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
            return contrast
        }

        /**
         * Stamps the current time and sets the checked flag to true every time, so repeated calls
         * for one Car differ only in millis.
         */
        fun createContrast(data: Car): CarContrast {
            val contrast = CarContrast(data.id, data.seriesId, data.year, data.seriesName,
                    data.name, data.imageUrl, data.price, data.saleType, System.currentTimeMillis(), true)
            return contrast
        }

    }
}
