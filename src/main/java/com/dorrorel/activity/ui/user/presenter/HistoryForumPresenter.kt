/*
 * Shows the user's forum history: recently visited forums are read from a local database, their
 * details are fetched from the network page by page, and chosen forums can be soft-deleted. Each
 * public call starts one of the four producers that onCreate registers, and each producer reports
 * back to the interactor on the main thread. start must run first, since its query fills forums
 * and totalPages for the page requests.
 */
package com.dorrorel.activity.ui.user.presenter

import android.os.Bundle
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.user.interactor.HistoryInteractor
import com.dorrorel.activity.ui.user.service.HistoryService
import com.dorrorel.activity.ui.user.util.getHistoryRequestData
import com.dorrorel.activity.ui.user.util.getTotalPage
import com.dorrorel.comp.db.AppSQLiteOpenHelper
import com.dorrorel.comp.db.dao.CommonForumDao
import com.dorrorel.comp.db.dao.DaoMaster
import com.dorrorel.comp.db.dao.DaoSession
import com.dorrorel.comp.db.data.CommonForum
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

class HistoryForumPresenter : BasePresenter<HistoryInteractor<History>>() {
    /**
     * Ids of the producer operations; they only need to be distinct, here 1 to 4.
     */
    private val START_OP = 1
    private val LOAD_OP = START_OP + 1
    private val LOAD_MORE_OP = LOAD_OP + 1
    private val DELETE_OP = LOAD_MORE_OP + 1
    /**
     * Preference key holding the Time of the oldest forum a query kept, used as the next cutoff.
     */
    private val timeKey = "history_forum_sp_key_time"
    /**
     * Caps how many forums one query passes on; here 30, since "9.6.1" contains no "B".
     */
    private val pageLimit = if ("9.6.1".contains("B")) 50 else 30
    private val pageSize = 20
    /**
     * Opened once per presenter on a writable database, because markForumsDeleted writes rows.
     */
    private val session: DaoSession? = run {
        val helper = AppSQLiteOpenHelper.getHelper(sGetApplicationContext())
        val db = helper.writableDb
        DaoMaster(db).newSession()
    }
    private val service: HistoryService =
            (sGetConfiguration("retrofit") as Retrofit).create(HistoryService::class.java)

    /**
     * Empty means no cutoff. It is read only in onCreate, so a cutoff that queryForums saves
     * applies only after onCreate runs again.
     */
    private var lastSelectTime = ""
    /**
     * Set on the IO thread before queryForums emits, so it is ready when the page handlers compare
     * against it.
     */
    private var totalPages: Int = 0
    private var currentPage: Int = 0
    /**
     * Every page request builds its data from this whole list plus a page index.
     */
    private val forums = ArrayList<CommonForum>()
    /**
     * Copied from the caller, so later changes to their list don't alter what markForumsDeleted
     * queries.
     */
    private val deleteIds = ArrayList<Long>()

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        // Must be read before bindProducers, so START_OP sees the stored cutoff.
        lastSelectTime = SharePreferenceUtil.getStringValue(sGetApplicationContext(), timeKey, "")

        bindProducers()
    }

    fun start(interactor: HistoryInteractor<History>) {
        // Cleared first, so a restart doesn't append new query results to the old list.
        forums.clear()
        interactor.loadHistoryStart()
        start(START_OP)
    }

    fun more(interactor: HistoryInteractor<History>) {
        interactor.loadMoreStart()
        start(LOAD_MORE_OP)
    }

    fun deleteHistory(datas: MutableList<Long>) {
        deleteIds.clear()
        deleteIds.addAll(datas)
        start(DELETE_OP)
    }

    private fun bindProducers() {
        // start
        produce(
                START_OP, Strategy.DELIVER_ONLY_ONCE,
                { queryForums().subscribeOnIO().observeOnMainThread() },
                { interactor, results ->
                    if (!results.isEmpty()) {
                        forums.addAll(results)
                        // Chains the first-page request only after forums is filled; an empty
                        // result makes no network call.
                        start(LOAD_OP)
                    } else {
                        interactor.loadHistoryEmpty()
                    }
                },
                { interactor, _ ->
                    interactor.loadHistoryFailure(sGetApplicationContext().getString(R.string.text_net_error))
                }
        )

        // load first page of history
        produce(LOAD_OP, Strategy.DELIVER_ONLY_ONCE,
                { service.loadHistory(getHistoryRequestData(forums, 0, pageSize), 2).subscribeOnIO().observeOnMainThread().convert() },
                { interactor, result ->
                    // Reset when the first page is delivered, so the next load-more requests page
                    // 1.
                    currentPage = 0
                    // For example, with totalPages 3 this passes true; after two load-mores
                    // currentPage is 2, and 3 < 3 gives false.
                    interactor.loadHistorySuccess(result, currentPage + 1 < totalPages)
                },
                { interactor, _ ->
                    interactor.loadHistoryFailure(sGetApplicationContext().getString(R.string.text_net_error))
                }
        )

        // load more
        produce(LOAD_MORE_OP, Strategy.DELIVER_ONLY_ONCE,
                { service.loadHistory(getHistoryRequestData(forums, currentPage + 1, pageSize), 2).subscribeOnIO().observeOnMainThread().convert() },
                { interactor, result ->
                    currentPage += 1
                    // currentPage rises only on success, so a failed load-more asks for the same
                    // page next time.
                    interactor.loadMoreSuccess(result, currentPage + 1 < totalPages)
                },
                { interactor, _ ->
                    interactor.loadMoreFailure(sGetApplicationContext().getString(R.string.text_net_error))
                }
        )

        // delete
        produce(DELETE_OP, Strategy.DELIVER_ONLY_ONCE,
                { markForumsDeleted().subscribeOnIO().observeOnMainThread() },
                { interactor, _ -> interactor.deleteSuccess() },
                { _, _ -> })
    }

    /**
     * Emits up to pageLimit undeleted forums, newest first, and may save a new cutoff as a side
     * effect.
     */
    private fun queryForums() = Observable.create<List<CommonForum>> { emitter ->

        if (lastSelectTime.isNotEmpty()) {
            session
                    ?.commonForumDao
                    ?.queryBuilder()
                    ?.where(CommonForumDao.Properties.Time.ge(lastSelectTime))
                    ?.where(CommonForumDao.Properties.IsDelete.eq(false))
                    ?.orderDesc(CommonForumDao.Properties.Time)
                    ?.build()
                    ?.list()
                    ?.let {
                        // With a cutoff the query has no limit, so trimming to pageLimit happens
                        // here and keeps the newest rows.
                        val useList = ArrayList<CommonForum>()
                        if (it.size > pageLimit) {
                            useList.addAll(it.subList(0, pageLimit))
                        } else {
                            useList.addAll(it)
                        }
                        if (useList.isNotEmpty()) {
                            // A later query keeps rows at or after this Time, since it compares
                            // with ge, so this boundary row is returned again.
                            SharePreferenceUtil.setValue(sGetApplicationContext(), timeKey, useList[useList.size - 1].time)
                        }
                        totalPages = getTotalPage(useList.size, pageSize)
                        emitter.onNext(useList)
                        emitter.onComplete()
                    }

        } else {
            session
                    ?.commonForumDao
                    ?.queryBuilder()
                    ?.where(CommonForumDao.Properties.IsDelete.eq(false))
                    ?.orderDesc(CommonForumDao.Properties.Time)
                    ?.limit(pageLimit)
                    ?.build()
                    ?.list()
                    ?.let {
                        val notDeleteList = arrayListOf<CommonForum>()
                        it.forEach {
                            // Deleted rows are already excluded by the query, so this check keeps
                            // the list free of them.
                            if (it.isDelete == false) {
                                notDeleteList.add(it)
                            }
                        }
                        // The cutoff is saved only when the query filled the limit. It comes from
                        // the oldest returned row.
                        if (it.size >= pageLimit) {
                            SharePreferenceUtil.setValue(sGetApplicationContext(), timeKey, it[it.size - 1].time)
                        }
                        totalPages = getTotalPage(notDeleteList.size, pageSize)
                        emitter.onNext(notDeleteList)
                        emitter.onComplete()
                    }
        }
    }

    /**
     * Rows whose ForumId is in deleteIds get isDelete set to true rather than being removed, so
     * both queries skip them afterwards; emits the number of rows changed.
     */
    private fun markForumsDeleted() = Observable.create<Int> { emitter ->
        val commonForumDao = session?.commonForumDao
        commonForumDao
                ?.queryBuilder()
                ?.where(CommonForumDao.Properties.ForumId.`in`(deleteIds))
                ?.build()
                ?.list()
                ?.let {
                    it.forEach {
                        it.isDelete = true
                    }
                    // Writes all changed rows in one transaction.
                    commonForumDao.updateInTx(it)
                    emitter.onNext(it.size)
                    emitter.onComplete()
                }
    }
}
