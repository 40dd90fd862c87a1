/*
 * Keeps an in-memory map from footprint type to visited ids and answers contains queries from that
 * map alone. init loads the map once from the footprint table, off the main thread; until then dao
 * is null and every database call is skipped. put records a new id in memory at once, writes the
 * row on an io thread and then, on the main thread, tells every weakly held listener that is still
 * alive. A repeated put instead refreshes the stored row in the background and notifies no one.
 */
package com.dorrorel.comp.db.common

import android.os.Looper
import com.dorrorel.comp.db.IDatabase
import com.dorrorel.comp.db.IDatabaseUpdateListener
import com.dorrorel.comp.db.IDatabaseUpdateListenerRegister
import com.dorrorel.comp.db.common.data.Footprint
import com.dorrorel.comp.db.dao.DaoSession
import com.dorrorel.comp.db.dao.FootprintDao
import com.dorrorel.configuration.sGetHandler
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

object FootprintManager : IDatabase, IDatabaseUpdateListenerRegister<FootprintManager> {

    private var dao: FootprintDao? = null
    /**
     * Held weakly so a listener with no other references can be collected; cleared references stay
     * in the list and are skipped when notifying.
     */
    private val listeners = arrayListOf<WeakReference<IDatabaseUpdateListener<in FootprintManager>>>()
    private var initialized = false
    /**
     * Keys and ids are compared as their toString() forms, so type 1 and type "1" share one list.
     */
    private val footprintsByType = hashMapOf<Any, ArrayList<String>>()

    override fun isInitialized(): Boolean {
        return initialized
    }

    fun get(): FootprintManager {
        return this
    }

    fun contains(type: Any?, id: Any?): Boolean {
        // A missing list and an empty list both mean absent. Example: after put("news", 42),
        // contains("news", "42") is true because both ids become "42".
        if (type == null || id == null || footprintsByType[type.toString()].isNullOrEmpty()) {
            return false
        }
        val typeStr = type.toString()
        val idStr = id.toString()
        return footprintsByType[typeStr]!!.contains(idStr)
    }

    fun remove(type: Any?, id: Any?) {
        if (type == null || id == null) {
            return
        }

        val list = footprintsByType[type.toString()] ?: return

        // Only the in-memory list changes here; no DAO call is made.
        list.removeAll {
            it == id.toString()
        }
    }

    fun put(type: Any?, id: Any?): Boolean {
        if (type == null || id == null) {
            return false
        }

        val typeStr = type.toString()
        val idStr = id.toString()

        // A known id is not added twice. Its stored row is restored in the background, and false
        // tells the caller that nothing new was recorded.
        if (contains(type, id)) {
            // 已存在该记录
            restoreFootprint(id.toString(), type.toString())
            return false
        }

        var list = footprintsByType[typeStr]

        if (list == null) {
            list = arrayListOf()
            footprintsByType[typeStr] = list
        }

        // The id goes into memory before the save starts, so contains sees it at once even while
        // the write is still pending.
        list.add(idStr)

        // Each put's save runs to completion and delivers its own update notice.
        Observable.create(FootprintSaver(idStr, typeStr))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(NotifyConsumer)

        return true
    }

    override fun init(daoSession: DaoSession) {
        if (initialized) {
            return
        }

        // Loading reads the whole table synchronously, which is why the main thread is refused.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            throw RuntimeException("FootprintManager.init()不能在主线程中执行！")
        }

        dao = daoSession.footprintDao
        loadFootprints()
        // Listeners are told afterwards through a handler post of UpdateNotifyRunnable, so they
        // run later rather than inside init.
        initialized = true

        // notify listeners
        sGetHandler().post(UpdateNotifyRunnable)
    }

    override fun register(listener: IDatabaseUpdateListener<in FootprintManager>) {
        listeners.add(WeakReference(listener))
    }

    override fun unregister(listener: IDatabaseUpdateListener<in FootprintManager>) {
        // single needs exactly one entry whose referent equals the listener. A listener that was
        // never registered, or one registered twice, makes it throw instead of doing nothing.
        listeners.single { it.get() == listener }.let { listeners.remove(it) }
    }

    private fun loadFootprints() {
        // Every stored row is loaded, whatever its delete flag. Rows are appended in loadAll
        // order, so duplicate rows give duplicate ids in a list.
        dao?.loadAll()?.forEach {
            val id = it.id
            val type = it.type

            var list = footprintsByType[type]

            if (list == null) {
                list = arrayListOf()
                footprintsByType[type] = list
            }

            list.add(id)
        }
    }

    private fun restoreFootprint(id: String, type: String) {
        // The catch covers only errors thrown while setting up the subscription. The database work
        // runs later on an io thread, and EmptyConsumer ignores its result.
        try {
            // Each restore runs to completion.
            Observable.create(FootprintRestorer(id, type))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(EmptyConsumer)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun notifyListeners() {
        listeners.forEach {
            it.get()?.onDatabaseUpdated(this)
        }
    }

    private class FootprintSaver(
            private val id: String,
            private val type: String) : ObservableOnSubscribe<Footprint> {

        override fun subscribe(emitter: ObservableEmitter<Footprint>) {
            // Looks up by id and type; a found row gets only its delete flag and
            // time refreshed.
            val records = dao?.queryBuilder()
                    ?.where(FootprintDao.Properties.Id.eq(id))
                    ?.where(FootprintDao.Properties.Type.eq(type))?.build()?.list()

            // With no matching row, a fresh Footprint for this id and type, stamped now and with
            // the flag false, is inserted. Otherwise only the first match is changed, but the
            // whole matched list is written back.
            val footprint: Footprint = if (records.isNullOrEmpty()) {
                Footprint(null, id, type, System.currentTimeMillis(), false)
                        .also {
                            dao?.insertOrReplace(it)
                        }
            } else {
                records[0].apply {
                    isDelete = false
                    millis = System.currentTimeMillis()
                }.also {
                    dao?.updateInTx(records)
                }
            }

            // Exactly one Footprint is emitted, which NotifyConsumer receives on the main thread.
            emitter.onNext(footprint)
            emitter.onComplete()
        }
    }

    /**
     * Runs on the main thread after a save; the saved Footprint is ignored and only
     * notifyListeners is called.
     */
    private object NotifyConsumer : Consumer<Footprint> {

        private fun onFootprintSaved(footprint: Footprint?) {
            notifyListeners()
        }

        override fun accept(t: Footprint) {
            onFootprintSaved(t)
        }
    }

    private class FootprintRestorer(
            private val id: String,
            private val type: String) : ObservableOnSubscribe<List<Footprint>> {

        override fun subscribe(emitter: ObservableEmitter<List<Footprint>>) {
            // If dao is null the method returns without emitting or completing, so the subscriber
            // receives nothing.
            val records = dao?.queryBuilder()
                    ?.where(FootprintDao.Properties.Id.eq(id))
                    ?.where(FootprintDao.Properties.Type.eq(type))
                    ?.build()?.list() ?: return

            // Only index 0 is changed and written, so with two rows for one id and type the second
            // keeps its old flag and time. All rows are still emitted.
            records.filterIndexed { index, _ ->
                index == 0
            }.forEach {
                it.isDelete = false
                it.millis = System.currentTimeMillis()
            }

            dao?.updateInTx(records.filterIndexed { index, _ ->
                index == 0
            })

            emitter.onNext(records)
            emitter.onComplete()
        }
    }

    private object EmptyConsumer : Consumer<List<Footprint>> {

        private fun onRestored(list: List<Footprint>) {
            // do nothing
        }

        override fun accept(t: List<Footprint>) {
            onRestored(t)
        }
    }

    /**
     * Posted by init so listeners hear about the freshly loaded map on the handler's thread.
     */
    private object UpdateNotifyRunnable : Runnable {
        override fun run() {
            notifyListeners()
        }
    }
}
