/*
 * Drives a history screen by reading saved MotoHistory rows from the local database, sending them
 * to HistoryService in pages and handing each returned History to a HistoryInteractor. It can also
 * mark chosen rows as deleted. start() runs the local query, and only a non-empty result triggers
 * the first page request. more() asks for the page after currentPage, and deleteHistory()
 * soft-deletes the rows whose ids it is given. The pipelines share loadedItems, currentPage and
 * totalPages, and they are registered in onCreate, which must run before any of the public calls.
 */
package com.dorrorel.activity.ui.user.presenter

import android.os.Bundle
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.user.interactor.HistoryInteractor
import com.dorrorel.activity.ui.user.service.HistoryService
import com.dorrorel.activity.ui.user.util.getHistoryRequestData
import com.dorrorel.activity.ui.user.util.getTotalPage
import com.dorrorel.comp.db.AppSQLiteOpenHelper
import com.dorrorel.comp.db.dao.DaoMaster
import com.dorrorel.comp.db.dao.DaoSession
import com.dorrorel.comp.db.dao.MotoHistoryDao
import com.dorrorel.comp.db.data.MotoHistory
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.core.rx.convert
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.core.utils.SharePreferenceUtil
import com.dorrorel.data.entity.History
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.Strategy
import io.reactivex.Observable
import io.reactivex.functions.BiConsumer
import nucleus5.presenter.Factory
import retrofit2.Retrofit

class HistoryMotoPresenter : BasePresenter<HistoryInteractor<History>>() {

    /**
     * Opened in init on the writable database. Because it is nullable, every query chain uses safe
     * calls, and a null session yields a null list, so nothing is emitted.
     */
    private val session: DaoSession?
    private val historyService: HistoryService

    /**
     * Passed as the second argument of every loadHistory call. It is a separate use from
     * deleteRequest, even though the values match.
     */
    private val requestType = 4
    /**
     * Lower bound on Millis for the local query, read from preferences in onCreate. Zero means no
     * time is stored, which selects the branch that takes the newest rows. queryLocalHistory
     * writes the new time to preferences, not to this field.
     */
    private var mLastSelectTime: Long = 0
    private val lastTimeKey = "history_moto_sp_key_time"
    /**
     * Cap on the number of local rows one query keeps; pages of pageSize are cut from those rows.
     */
    private val localPageLimit = if (if ("9.6.1".contains("B")) true else false) 50 else 100
    private val pageSize = 20
    /**
     * Index of the last page delivered to the interactor. Page 0 is delivered by pageRequest, and
     * later pages by moreRequest.
     */
    private var currentPage = 0
    /**
     * Set by queryLocalHistory from the number of kept local rows. Both success callbacks compare
     * against it to decide whether more pages exist.
     */
    private var totalPages = 0
    /**
     * Local rows from the latest start(); each page request builds its body from this list and a
     * page index.
     */
    private val loadedItems = arrayListOf<MotoHistory>()
    /**
     * Ids that markDeleted looks up; each deleteHistory call replaces the previous set.
     */
    private val selectedIds = arrayListOf<Long>()

    init {
        val helper = AppSQLiteOpenHelper.getHelper(sGetApplicationContext())
        val db = helper.writableDb
        session = DaoMaster(db).newSession()
        historyService = sGetConfiguration<Retrofit>("retrofit").create(HistoryService::class.java)
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        mLastSelectTime =
            com.dorrorel.core.utils.SharePreferenceUtil.getLongValue(sGetApplicationContext(), lastTimeKey, 0L)
        // Registers the pipelines under the ids that start(id) later triggers.
        producePipelines()
    }

    private val startRequest = 1
    fun start(interactor: HistoryInteractor<History>) {
        // Needed because the start callback appends with addAll, so without this a repeated start
        // would send duplicated rows.
        loadedItems.clear()
        interactor.loadHistoryStart()
        start(startRequest)
    }

    private val pageRequest = 2
    private val moreRequest = 3
    fun more(interactor: HistoryInteractor<History>) {
        interactor.loadMoreStart()
        start(moreRequest)
    }

    private val deleteRequest = 4
    fun deleteHistory(datas: List<Long>) {
        selectedIds.clear()
        selectedIds.addAll(datas)
        start(deleteRequest)
    }

    private fun producePipelines() {
        produce(startRequest, Strategy.DELIVER_ONLY_ONCE, object : Factory<Observable<List<MotoHistory>>> {

            override fun create(): Observable<List<MotoHistory>> {
                return queryLocalHistory().subscribeOnIO().observeOnMainThread()
            }

        }, object : BiConsumer<HistoryInteractor<History>, List<MotoHistory>> {

            override fun accept(interactor: HistoryInteractor<History>, list: List<MotoHistory>) {
                // An empty local result ends the flow with no network request.
                if (list.isNotEmpty()) {
                    loadedItems.addAll(list)
                    // Chains the first page request, so it only runs once loadedItems holds the
                    // local rows.
                    start(pageRequest)
                } else {
                    interactor.loadHistoryEmpty()
                }
            }
        }, StartErrorHandler)

        produce(pageRequest, Strategy.DELIVER_ONLY_ONCE, object : Factory<Observable<History>> {

            override fun create(): Observable<History> {
                // Always requests page 0 of loadedItems.
                return historyService.loadHistory(
                    getHistoryRequestData(loadedItems, 0, pageSize),
                    requestType
                ).subscribeOnIO()
                    .observeOnMainThread().convert()
            }

        }, object : BiConsumer<HistoryInteractor<History>, History> {

            override fun accept(interactor: HistoryInteractor<History>, history: History) {
                // Resets paging so a new start begins again. For example, with totalPages 3 this
                // reports more pages since 1 < 3, and after two successful more() calls
                // currentPage is 2 and 3 < 3 reports none.
                currentPage = 0
                interactor.loadHistorySuccess(history, currentPage + 1 < totalPages)
            }
        }, LoadErrorHandler)

        produce(moreRequest, Strategy.DELIVER_ONLY_ONCE, object : Factory<Observable<History>> {

            override fun create(): Observable<History> {
                // currentPage + 1 is read when the request is built, and currentPage only advances
                // in the success callback, so a failed load asks for the same page again next
                // time.
                return historyService.loadHistory(
                    getHistoryRequestData(loadedItems, currentPage + 1, pageSize),
                    requestType
                ).subscribeOnIO()
                    .observeOnMainThread().convert()
            }

        }, object : BiConsumer<HistoryInteractor<History>, History> {

            override fun accept(interactor: HistoryInteractor<History>, history: History) {
                currentPage += 1
                interactor.loadMoreSuccess(history, currentPage + 1 < totalPages)
            }
        }, LoadMoreErrorHandler)

        produce(deleteRequest, Strategy.DELIVER_ONLY_ONCE, object : Factory<Observable<Int>> {

            override fun create(): Observable<Int> {
                return markDeleted().subscribeOnIO().observeOnMainThread()
            }

        }, DeleteSuccessHandler, DeleteErrorHandler)
    }

    // Reads the locally stored history and remembers the oldest loaded time for the next query.
    private fun queryLocalHistory(): Observable<List<MotoHistory>> {
        return Observable.create { emitter ->
            if (mLastSelectTime > 0) {
                val list = session?.motoHistoryDao
                    ?.queryBuilder()
                    ?.where(MotoHistoryDao.Properties.Millis.ge(mLastSelectTime))
                    ?.where(MotoHistoryDao.Properties.IsDelete.eq(false))
                    ?.orderDesc(MotoHistoryDao.Properties.Millis)
                    ?.build()
                    ?.list()
                if (list != null) {
                    val localData = arrayListOf<MotoHistory>()
                    if (list.size > localPageLimit) {
                        // For example, 130 matching rows with a limit of 100 keep the 100 newest.
                        // The stored time then becomes the Millis of the 100th row.
                        localData.addAll(list.subList(0, localPageLimit))
                    } else {
                        localData.addAll(list)
                    }
                    if (localData.isNotEmpty()) {
                        // Stores the Millis of the oldest kept row, and only when at least one row
                        // was kept.
                        com.dorrorel.core.utils.SharePreferenceUtil.setValue(
                            sGetApplicationContext(),
                            lastTimeKey,
                            localData[localData.size - 1].millis
                        )
                    }
                    totalPages = getTotalPage(localData.size, pageSize)
                    emitter.onNext(localData)
                    emitter.onComplete()
                }
            } else {
                // Without a stored time, the limit is applied in the query before deleted rows are
                // removed. Deleted rows therefore count toward the limit, and fewer than
                // localPageLimit rows may remain.
                val list = session?.motoHistoryDao
                    ?.queryBuilder()
                    ?.orderDesc(MotoHistoryDao.Properties.Millis)
                    ?.limit(localPageLimit)
                    ?.build()
                    ?.list()
                if (list != null) {
                    val localData = arrayListOf<MotoHistory>()
                    list.forEach {
                        if (it.isDelete == false) localData.add(it)
                    }
                    // A time is stored only when the query returned a full limit of rows. It uses
                    // the oldest returned row, even if that row is deleted.
                    if (list.size >= localPageLimit) {
                        com.dorrorel.core.utils.SharePreferenceUtil.setValue(
                            sGetApplicationContext(),
                            lastTimeKey,
                            list[list.size - 1].millis
                        )
                    }
                    totalPages = getTotalPage(localData.size, pageSize)
                    emitter.onNext(localData)
                    emitter.onComplete()
                }
            }
        }
    }

    /**
     * Soft-deletes the rows whose ids are in selectedIds and emits how many rows were found. Rows
     * stay in the table, which is why the local queries filter on IsDelete.
     */
    private fun markDeleted(): Observable<Int> {
        return Observable.create { emitter ->
            val list = session?.motoHistoryDao
                ?.queryBuilder()
                ?.where(MotoHistoryDao.Properties.Id.`in`(selectedIds))
                ?.build()
                ?.list()
            if (list != null) {
                list.forEach {
                    it.isDelete = true
                }
                // Writes all changed rows in one transaction.
                session?.motoHistoryDao?.updateInTx(list)
                emitter.onNext(list.size)
                emitter.onComplete()
            }
        }
    }

    private object StartErrorHandler : BiConsumer<HistoryInteractor<History>, Throwable> {

        override fun accept(interactor: HistoryInteractor<History>, error: Throwable) {
            // A failure of the local read is reported with the same network-error text as a failed
            // page load.
            val msg = sGetApplicationContext().getString(R.string.text_net_error)
            interactor.loadHistoryFailure(msg)
        }
    }

    private object LoadErrorHandler : BiConsumer<HistoryInteractor<History>, Throwable> {

        override fun accept(interactor: HistoryInteractor<History>, error: Throwable) {
            val msg = sGetApplicationContext().getString(R.string.text_net_error)
            interactor.loadHistoryFailure(msg)
        }
    }

    private object LoadMoreErrorHandler : BiConsumer<HistoryInteractor<History>, Throwable> {

        override fun accept(interactor: HistoryInteractor<History>, error: Throwable) {
            val msg = sGetApplicationContext().getString(R.string.text_net_error)
            interactor.loadMoreFailure(msg)
        }
    }

    private object DeleteSuccessHandler : BiConsumer<HistoryInteractor<History>, Int> {

        override fun accept(interactor: HistoryInteractor<History>, deletedNum: Int) {
            // The deleted count is not passed on; the interactor is only told that the deletion
            // succeeded.
            interactor.deleteSuccess()
        }
    }

    private object DeleteErrorHandler : BiConsumer<HistoryInteractor<History>, Throwable> {

        override fun accept(interactor: HistoryInteractor<History>, error: Throwable) {

        }
    }
}
