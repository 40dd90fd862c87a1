/*
 * Keeps a local table of motorcycle series saved for comparison and runs every read and write on
 * the IO scheduler, handing the result to a callback on the main thread. One shared instance comes
 * from the companion object, and the DAO is opened on its first use. Each kind of operation keeps
 * its own disposable, so a new call disposes a still-running call of the same kind and that
 * earlier callback never fires. Any error reaches the callback as a false result.
 */
package com.dorrorel.activity.ui.motorcycle.config

import com.dorrorel.comp.db.AppSQLiteOpenHelper
import com.dorrorel.comp.db.dao.DaoMaster
import com.dorrorel.comp.db.dao.MotoCarContrastDao
import com.dorrorel.comp.db.data.MotoCarContrast
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.data.entity.CarSeries
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class MotoCarContrastUtil private constructor() {

    /**
     * Opening the database is deferred until the first operation touches dao. It uses the
     * application context, so no caller's context is held.
     */
    private val daoLazy = lazy {
        val dbHelper = AppSQLiteOpenHelper.getHelper(sGetApplicationContext())
        val writableDb = dbHelper.writableDb
        val daoMaster = DaoMaster(writableDb)
        daoMaster.newSession().motoCarContrastDao
    }
    private val dao: MotoCarContrastDao by daoLazy

    /**
     * Both insert overloads share this field, so an insert of either form disposes a pending
     * insert of the other.
     */
    private var insertDisposable: Disposable? = null
    private var deleteDisposable: Disposable? = null
    private var queryCountDisposable: Disposable? = null
    private var queryByIdDisposable: Disposable? = null

    fun insert(result: MotoCarContrast, callback: (Boolean) -> Unit) {
        // Dispose only a subscription that is still live. A null or finished one is simply
        // replaced.
        if (null != insertDisposable && insertDisposable?.isDisposed?.not() == true) {
            insertDisposable?.dispose()
        }

        insertDisposable = Observable.create<Boolean> { emitter ->
            val id = dao.insertOrReplace(result)
            // insertOrReplace returns the row id, and any id of 0 or less is reported as failure.
            val success = id > 0
            emitter.onNext(success)
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { callback.invoke(it) }, Consumer { callback.invoke(false) })
    }

    fun delete(result: MotoCarContrast, callback: (Boolean) -> Unit) {
        if (null != deleteDisposable && deleteDisposable?.isDisposed?.not() == true) {
            deleteDisposable?.dispose()
        }

        deleteDisposable = Observable.create<Boolean> { emitter ->
            dao.delete(result)
            // True is sent as soon as dao.delete returns, whether or not a row matched. Only an
            // exception yields false.
            emitter.onNext(true)
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { callback.invoke(it) }, Consumer { callback.invoke(false) })
    }

    /**
     * Builds the entity without writing it. Both timestamp fields get the current time, and the
     * last flag is set to true.
     */
    fun createContrast(data: CarSeries, brandId: Long, brandName: String) : MotoCarContrast {
        return MotoCarContrast(data.id, brandId, data.year, brandName,
                data.name, data.imageUrl, data.price,
                data.saleType, System.currentTimeMillis(),
                System.currentTimeMillis(), true)
    }
    fun insert(data: CarSeries, brandId: Long, brandName: String, callback: (Boolean) -> Unit) {
        // The entity is built on the caller's thread before the background task starts.
        var result = createContrast(data, brandId, brandName)
        if (null != insertDisposable && insertDisposable?.isDisposed?.not() == true) {
            insertDisposable?.dispose()
        }

        insertDisposable = Observable.create<Boolean> { emitter ->
            val id = dao.insertOrReplace(result)
            val success = id > 0
            emitter.onNext(success)
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { callback.invoke(it) }, Consumer { callback.invoke(false) })
    }
    /**
     * Counts every row in the table. On error the callback gets (false, 0L), so a zero count alone
     * does not mean failure.
     */
    fun query(callback: (Boolean, Long) -> Unit) {
        if (null != queryCountDisposable && queryCountDisposable?.isDisposed?.not() == true) {
            queryCountDisposable?.dispose()
        }

        queryCountDisposable = Observable.create<Long> { emitter ->
            val count = dao.queryBuilder().buildCount().count()
            emitter.onNext(count)
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { callback.invoke(true, it) },
                        Consumer { callback.invoke(false, 0L) })
    }

    fun query(id: Long, callback: (Boolean) -> Unit) {
        if (null != queryByIdDisposable && queryByIdDisposable?.isDisposed?.not() == true) {
            queryByIdDisposable?.dispose()
        }

        // Counts rows whose Id equals id. A count of 1 gives true and 0 gives false, so the
        // callback answers whether the series is already saved.
        queryByIdDisposable = Observable.create<Long> { emitter ->
            val count = dao.queryBuilder().where(MotoCarContrastDao.Properties.Id.eq(id)).count()
            emitter.onNext(count)
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { callback.invoke(it > 0) },
                        Consumer { callback.invoke(false) })
    }
    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still create only one
         * instance.
         */
        val instance: MotoCarContrastUtil by lazy {
            MotoCarContrastUtil()
        }
    }
}
