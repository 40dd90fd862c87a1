/*
 * Loads the user's car-series browsing history from the local database, sends it to the remote
 * history service a page at a time, and soft-deletes chosen entries. start() runs queryAction,
 * which reads local rows on the IO thread, fills historyList and sets totalPages; if rows were
 * found it chains historyAction for page 0, and more() later runs moreAction for pageIndex + 1.
 * onCreate must run before start, more or deleteHistory, because it loads the saved time cutoff
 * and registers all four producers.
 */
package com.dorrorel.activity.ui.user.presenter

import android.os.Bundle
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.user.interactor.HistoryInteractor
import com.dorrorel.activity.ui.user.service.HistoryService
import com.dorrorel.activity.ui.user.util.getHistoryRequestData
import com.dorrorel.activity.ui.user.util.getTotalPage
import com.dorrorel.comp.db.AppSQLiteOpenHelper
import com.dorrorel.comp.db.dao.CarSeriesHistoryDao
import com.dorrorel.comp.db.dao.DaoMaster
import com.dorrorel.comp.db.dao.DaoSession
import com.dorrorel.comp.db.data.CarSeriesHistory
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
import retrofit2.Retrofit

class HistoryCarSeriesPresenter : BasePresenter<HistoryInteractor<History>>() {
    private val daoSession: DaoSession
    private val historyService: HistoryService

    /**
     * Saved millis cutoff, read only in onCreate; loadLocalHistory writes a new cutoff to
     * preferences but never to this field, so a new value takes effect only on the next onCreate.
     */
    private var mLastSelectTime = 0L

    private val pageCountLimit = 3
    // Preference key holding the millis cutoff for the next local query
    private val timeKey = "history_car_series_sp_key_time"
    /**
     * The literal holds no "B", so the cap on local rows resolves to 100.
     */
    private val maxHistoryCount = if ("9.6.1".contains("B")) 50 else 100
    private val pageSize = 20
    /**
     * Local rows collected by queryAction; every remote page request is built from this list.
     */
    private val historyList = ArrayList<CarSeriesHistory>()
    private val deleteIds = ArrayList<Long>()

    /**
     * Set by loadLocalHistory from the filtered row count and compared with pageIndex + 1 to
     * decide whether more pages exist.
     */
    private var totalPages: Int = 0
    private var pageIndex: Int = 0

    init {
        val helper = AppSQLiteOpenHelper.getHelper(sGetApplicationContext())
        val daoMaster = DaoMaster(helper.writableDb)
        daoSession = daoMaster.newSession()
        historyService = (sGetConfiguration("retrofit") as Retrofit).create(HistoryService::class.java)
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        mLastSelectTime = SharePreferenceUtil.getLongValue(sGetApplicationContext(), timeKey, 0)
        setupProducers()
    }

    fun start(interactor: HistoryInteractor<History>) {
        // Cleared first because queryAction appends its result, so a repeated start would
        // otherwise send duplicate rows.
        historyList.clear()
        interactor.loadHistoryStart()
        start(queryAction)
    }

    fun more(interactor: HistoryInteractor<History>) {
        interactor.loadMoreStart()
        start(moreAction)
    }

    fun deleteHistory(datas: MutableList<Long>) {
        deleteIds.clear()
        // Copied into a field because the delete producer reads deleteIds later, on the IO thread.
        deleteIds.addAll(datas)
        start(deleteAction)
    }

    private fun setupProducers() {
        produce(queryAction, Strategy.DELIVER_ONLY_ONCE, {
            loadLocalHistory().subscribeOnIO().observeOnMainThread()
        }, {
            dispatcher: HistoryInteractor<History>, data: List<CarSeriesHistory> ->
            if (!data.isEmpty()) {
                historyList.addAll(data)
                // Remote loading is chained only after local rows exist; an empty result ends in
                // loadHistoryEmpty with no network call.
                start(historyAction)
            } else {
                dispatcher.loadHistoryEmpty()
            }
        }, { dispatcher: HistoryInteractor<History>, error: Throwable ->
            dispatcher.loadHistoryFailure(sGetApplicationContext().getString(R.string.text_net_error))
        })

        produce(historyAction, Strategy.DELIVER_ONLY_ONCE, {
            historyService.loadHistory(getHistoryRequestData(historyList, 0, pageSize), pageCountLimit)
                    .subscribeOnIO()
                    .observeOnMainThread()
                    .convert()
        }, { dispatcher: HistoryInteractor<History>, data: History ->
            pageIndex = 0
            // Example: with totalPages 5, the first page leaves pageIndex at 0, and 0 + 1 < 5
            // reports that more pages follow.
            dispatcher.loadHistorySuccess(data, pageIndex + 1 < totalPages)
        }, { dispatcher: HistoryInteractor<History>, error: Throwable ->
            dispatcher.loadHistoryFailure(sGetApplicationContext().getString(R.string.text_net_error))
        })

        produce(moreAction, Strategy.DELIVER_ONLY_ONCE, {
            // The request asks for pageIndex + 1, but pageIndex only advances on success, so a
            // failed request repeats the same page on the next more() call.
            historyService.loadHistory(getHistoryRequestData(historyList, pageIndex + 1, pageSize), pageCountLimit)
                    .subscribeOnIO()
                    .observeOnMainThread()
                    .convert()
        }, { dispatcher: HistoryInteractor<History>, data: History ->
            pageIndex += 1
            dispatcher.loadMoreSuccess(data, pageIndex + 1 < totalPages)
        }, { dispatcher: HistoryInteractor<History>, error: Throwable ->
            dispatcher.loadMoreFailure(sGetApplicationContext().getString(R.string.text_net_error))
        })

        produce(deleteAction, Strategy.DELIVER_ONLY_ONCE, {
            deleteLocalHistory().subscribeOnIO().observeOnMainThread()
        }, { dispatcher: HistoryInteractor<History>, count: Int ->
            dispatcher.deleteSuccess()
        }, { dispatcher: HistoryInteractor<History>, error: Throwable ->
        })
    }

    private fun loadLocalHistory(): Observable<List<CarSeriesHistory>> {
        return Observable.create<List<CarSeriesHistory>> { e ->
            if (mLastSelectTime > 0) {
                daoSession?.carSeriesHistoryDao?.queryBuilder()
                        ?.where(CarSeriesHistoryDao.Properties.Millis.ge(mLastSelectTime))
                        ?.where(CarSeriesHistoryDao.Properties.IsDelete.eq(false))
                        ?.orderDesc(CarSeriesHistoryDao.Properties.Millis)
                        ?.build()?.list()?.let {
                    val newList = ArrayList<CarSeriesHistory>()
                    if (it.size > maxHistoryCount) newList.addAll(it.subList(0, maxHistoryCount))
                    else newList.addAll(it)
                    // The oldest kept row's millis becomes the next cutoff, so later loads skip
                    // anything older than the current window.
                    if (newList.isNotEmpty()) SharePreferenceUtil.setValue(sGetApplicationContext(), timeKey, newList[newList.size - 1].millis)
                    totalPages = getTotalPage(newList.size, pageSize)
                    e.onNext(newList)
                    e.onComplete()
                }
            } else {
                // Without a cutoff, the limit is applied before deleted rows are dropped. For
                // example, 100 rows with 10 deleted give 90 items.
                daoSession?.carSeriesHistoryDao?.queryBuilder()?.orderDesc(CarSeriesHistoryDao.Properties.Millis)
                        ?.limit(maxHistoryCount)
                        ?.build()?.list()?.let {
                    val newList = ArrayList<CarSeriesHistory>()
                    it.forEach {
                        if (it.isDelete == false) newList.add(it)
                    }
                    // The cutoff is saved only when the raw query filled the whole limit, counting
                    // deleted rows, which means older rows exist beyond it.
                    if (it.size >= maxHistoryCount) SharePreferenceUtil.setValue(sGetApplicationContext(), timeKey, it[it.size - 1].millis)
                    totalPages = getTotalPage(newList.size, pageSize)
                    e.onNext(newList)
                    e.onComplete()
                }
            }
        }
    }

    private fun deleteLocalHistory(): Observable<Int> {
        return Observable.create<Int> { e ->
            daoSession?.carSeriesHistoryDao?.queryBuilder()
                    ?.where(CarSeriesHistoryDao.Properties.Id.`in`(deleteIds))
                    ?.build()
                    ?.list()
                    ?.let {
                        // Deletion is soft: rows stay in the table with the flag set, so they
                        // still count toward the limit in the no-cutoff query.
                        it.forEach { it.isDelete = true }
                        daoSession?.carSeriesHistoryDao?.updateInTx(it)
                        // The emitted count is the number of rows matched, so ids with no row are
                        // left out of it.
                        e.onNext(it.size)
                        e.onComplete()
                    }
        }
    }

    /**
     * These ids are initialized after the init block but are read only when onCreate calls
     * setupProducers, after construction has finished.
     */
    private val queryAction = 1
    private val historyAction = 2
    private val moreAction = 3
    private val deleteAction = 4
}
