/*
 * Records viewing history for single cars as CarHistory and for car series as CarSeriesHistory,
 * writing each through DaoSession.insertOrReplace on the io scheduler. Each insert overload calls
 * the matching createHistory overload, which copies fields from the source entity and adds the
 * current time as the view time. The Car variant builds its row inside the Observable, so the view
 * time is read on the background thread, and it returns nothing. The series variant builds the row
 * on the caller's thread and returns it.
 */
package com.dorrorel.activity.ui.cars.util

import com.dorrorel.comp.db.dao.DaoSession
import com.dorrorel.comp.db.data.CarHistory
import com.dorrorel.comp.db.data.CarSeriesHistory
import com.dorrorel.data.entity.Car
import com.dorrorel.data.entity.CarSeriesInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HistoryUtil {

    companion object {

        fun insert(daoSession: DaoSession, data: Car) {
            Observable.create<Any> {
                val history = createHistory(data)
                daoSession.insertOrReplace(history)
                it.onNext(history)
                it.onComplete()
            }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe()
        }

        /**
         * The series id comes in as a separate argument because no identifier is read from
         * CarSeriesInfo.
         */
        fun insert(daoSession: DaoSession, id: Long, data: CarSeriesInfo): CarSeriesHistory {
            val history = createHistory(id, data)
            Observable.create<Any> {
                daoSession.insertOrReplace(history)
                it.onNext(history)
                it.onComplete()
            }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe()
            return history
        }

        fun createHistory(data: Car): CarHistory {
            val existCarId = data.id
            val existSeriesId = data.seriesId
            val existSeriesName = data.seriesName
            val existYear = data.year
            val existName = data.name
            val existImageUrl = data.imageUrl
            val existPrice = data.price
            val existSaleType = data.saleType
            val viewTime = System.currentTimeMillis()
            // The favourite state is copied as it stands when the history row is built. Later
            // changes do not reach this row.
            val isFav = data.getIsSaving()

            // The last constructor argument is always false here.
            val history = CarHistory(existCarId, existSeriesId, existYear,
                    existSeriesName, existName, existImageUrl, existPrice, existSaleType, viewTime, isFav, false)
            return history
        }

        fun createHistory(id: Long, data: CarSeriesInfo): CarSeriesHistory {
            val seriesName = data.name
            // The series image stored in the history row is taken from shareImageUrl.
            val seriesImgUrl = data.shareImageUrl
            val guidePrice = data.guidePrice
            val saleType = data.saleType
            val viewTime: Long = System.currentTimeMillis()

            // The final flag is always false for series history built here.
            val history = CarSeriesHistory(id, seriesName, seriesImgUrl, guidePrice, saleType, viewTime, false)
            return history
        }
    }
}
