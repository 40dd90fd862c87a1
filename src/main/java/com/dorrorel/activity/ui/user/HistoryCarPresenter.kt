/*
 * Loads a user's car history from a local GreenDAO table, sends it to a Retrofit service in pages,
 * and flags records as deleted. The load producer reads local rows into loadedHistories and then
 * starts the refresh producer. Refresh and load-more send that list with a page index to the
 * service. totalPages comes only from the local read, so load must finish before refresh or
 * load-more can report correctly whether more pages exist. All producers are keyed by the action
 * ids and must be registered in onCreate before any start call.
 */
package com.dorrorel.activity.ui.user

import android.os.Bundle
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.user.interactor.HistoryInteractor
import com.dorrorel.activity.ui.user.service.HistoryService
import com.dorrorel.activity.ui.user.util.getHistoryRequestData
import com.dorrorel.activity.ui.user.util.getTotalPage
import com.dorrorel.comp.db.AppSQLiteOpenHelper
import com.dorrorel.comp.db.dao.CarHistoryDao
import com.dorrorel.comp.db.dao.DaoMaster
import com.dorrorel.comp.db.dao.DaoSession
import com.dorrorel.comp.db.data.CarHistory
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
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import retrofit2.Retrofit

class HistoryCarPresenter : BasePresenter<HistoryInteractor<History>>() {

    /**
     * Passed unchanged as the second argument of both loadHistory service calls.
     */
    private val sourceType = 3

    /**
     * Set only in queryCarHistories from the number of rows shown, so the has-more flags in
     * refresh and load-more depend on the local load having run first.
     */
    private var totalPages: Int = 0
    /**
     * Index of the last page delivered; load-more requests pageIndex + 1 and increments it only on
     * successful delivery, so a failed request retries the same page.
     */
    private var pageIndex: Int = 0

    private val lastSelectTimeKey = "history_car_series_sp_key_time"
    /**
     * Read once in onCreate. queryCarHistories writes new values to preferences but never to this
     * field, so a changed cutoff only applies after a later onCreate.
     */
    private var mLastSelectTime: Long = 0L

    // 最多展示历史记录的数量
    private val maxItems =
            if ("9.6.1".contains("B")) 50 else 100

    // 分页加载，每页条数
    private val pageSize = 20

    // 历史记录的本地存储使用GreenDAO
    private val session: DaoSession =
            DaoMaster(AppSQLiteOpenHelper.getHelper(sGetApplicationContext()).writableDb)
                    .newSession()

    // 已经加载的数据
    private val loadedHistories = arrayListOf<CarHistory>()

    // 删除记录时保存应该删除的的HistoryId
    private val deleteIds = arrayListOf<Long>()

    // 各种操作对应的ID
    private val actionLoad = 1
    /**
     * actionRefresh is started only from the load delivery, never directly by the public methods.
     */
    private val actionRefresh = 2
    private val actionLoadMore = 3
    private val actionDelete = 4

    // 网络请求使用Retrofit
    private val service: HistoryService =
            (sGetConfiguration("retrofit") as Retrofit).create(HistoryService::class.java)

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        mLastSelectTime = SharePreferenceUtil.getLongValue(sGetApplicationContext(), lastSelectTimeKey, 0)
        // Registration must come before start, more or deleteHistory, because those only trigger
        // producers by id.
        registerProducers()
    }

    fun start(interactor: HistoryInteractor<History>) {
        // Clearing stops a repeated start from appending the same local rows twice, since request
        // data is built from the whole list.
        loadedHistories.clear()
        interactor.loadHistoryStart()
        start(actionLoad)
    }

    fun more(interactor: HistoryInteractor<History>) {
        interactor.loadMoreStart()
        start(actionLoadMore)
    }

    fun deleteHistory(datas: List<Long>) {
        deleteIds.clear()
        // The ids are copied into deleteIds, which the delete query reads when it subscribes; a
        // second call before then replaces the first set.
        deleteIds.addAll(datas)
        start(actionDelete)
    }

    private fun registerProducers() {
        produce(actionLoad, Strategy.DELIVER_ONLY_ONCE,
                factory = {
                    queryCarHistories()
                            .subscribeOnIO()
                            .observeOnMainThread()
                }, delivery = { interactor, histories ->
            if (histories.isNotEmpty()) {
                // The local rows become the input of the page-0 request, so refresh is chained
                // only after they are stored.
                loadedHistories.addAll(histories)
                start(actionRefresh)
            } else {
                // An empty local history skips the network request entirely.
                interactor.loadHistoryEmpty()
            }
        }, error = { interactor, _ ->
            interactor.loadHistoryFailure(sGetApplicationContext().getString(R.string.text_net_error))
        })

        // pageIndex is reset to 0 when the first page arrives, before the "has more" flag is
        // computed from it, so a refresh after loading more pages starts paging over.
        produce(actionRefresh, Strategy.DELIVER_ONLY_ONCE, factory = {
            service.loadHistory(getHistoryRequestData(loadedHistories, 0, pageSize), sourceType)
                    .subscribeOnIO()
                    .observeOnMainThread()
                    .convert()
        }, delivery = { interactor, histories ->
            pageIndex = 0
            interactor.loadHistorySuccess(histories, pageIndex + 1 < totalPages)
        }, error = { interactor, _ ->
            interactor.loadHistoryFailure(sGetApplicationContext().getString(R.string.text_net_error))
        })

        // Example with totalPages 3: the first page leaves pageIndex 0 (1 < 3, more). Load-more
        // fetches page 1, giving pageIndex 1 (2 < 3). The next fetches page 2, giving pageIndex 2,
        // and 3 < 3 is false, so paging ends.
        produce(actionLoadMore, Strategy.DELIVER_ONLY_ONCE,
                factory = {
                    service.loadHistory(getHistoryRequestData(loadedHistories, pageIndex + 1, pageSize), sourceType)
                            .subscribeOnIO()
                            .observeOnMainThread()
                            .convert()
                }, delivery = { interactor, histories ->
            ++pageIndex
            interactor.loadMoreSuccess(histories, pageIndex + 1 < totalPages)
        }, error = { interactor, _ ->
            interactor.loadMoreFailure(sGetApplicationContext().getString(R.string.text_net_error))
        })

        // Rows are flagged isDelete and updated, not removed, so reads must filter on that flag as
        // queryCarHistories does.
        produce(actionDelete, Strategy.DELIVER_ONLY_ONCE,
                factory = {
                    markSelectedDeleted()
                            .subscribeOnIO()
                            .observeOnMainThread()
                },
                delivery = { interactor, _ ->
                    interactor.deleteSuccess()
                },
                error = { _, _ ->
                    // 删除失败时不做处理
                })
    }

    private fun queryCarHistories(): Observable<List<CarHistory>> {
        return Observable.create(object : ObservableOnSubscribe<List<CarHistory>> {
            override fun subscribe(emitter: ObservableEmitter<List<CarHistory>>) {
                // A stored cutoff exists: only undeleted rows at or after it are loaded, newest
                // first, then capped at maxItems.
                if (mLastSelectTime > 0) {
                    val list = session?.carHistoryDao
                            ?.queryBuilder()
                            ?.where(CarHistoryDao.Properties.Millis.ge(mLastSelectTime))
                            ?.where(CarHistoryDao.Properties.IsDelete.eq(false))
                            ?.orderDesc(CarHistoryDao.Properties.Millis)
                            ?.build()
                            ?.list()
                    list ?: return
                    val display = arrayListOf<CarHistory>()
                    // Example: 130 matching rows with maxItems 100 keep the first 100, and the
                    // saved cutoff becomes the millis of the 100th row, the oldest one shown.
                    if (list.size > maxItems) {
                        display.addAll(list.subList(0, maxItems))
                    } else {
                        display.addAll(list)
                    }
                    if (display.isNotEmpty()) {
                        // Saving the oldest shown time narrows the next load's window to what is
                        // displayed now.
                        SharePreferenceUtil.setValue(sGetApplicationContext(), lastSelectTimeKey, display[display.size - 1].millis)
                    }
                    totalPages = getTotalPage(display.size, pageSize)
                    emitter.onNext(display)
                    emitter.onComplete()
                } else {
                    // No cutoff yet: the newest maxItems rows are taken regardless of deletion,
                    // and deleted rows are filtered in memory, so fewer than maxItems may be
                    // shown.
                    val list = session?.carHistoryDao
                            ?.queryBuilder()?.orderDesc(CarHistoryDao.Properties.Millis)
                            ?.limit(maxItems)
                            ?.build()
                            ?.list()
                    list ?: return
                    val display = arrayListOf<CarHistory>()
                    list.forEach {
                        if (it.isDelete == false) {
                            display.add(it)
                        }
                    }
                    // The cutoff is saved only when the limit was reached, and it comes from the
                    // oldest fetched row, deleted or not. A smaller history stores no cutoff and
                    // is read in full next time.
                    if (list.size >= maxItems) {
                        SharePreferenceUtil.setValue(sGetApplicationContext(), lastSelectTimeKey, list[list.size - 1].millis)
                    }
                    totalPages = getTotalPage(display.size, pageSize)
                    emitter.onNext(display)
                    emitter.onComplete()
                }
            }
        })
    }

    /**
     * Finds rows whose Id is in deleteIds, flags them deleted and writes them back with GreenDAO's
     * updateInTx in one transaction. It emits the number of rows updated, and ids with no matching
     * row are not counted.
     */
    private fun markSelectedDeleted(): Observable<Int> {
        return Observable.create(object : ObservableOnSubscribe<Int> {
            override fun subscribe(emitter: ObservableEmitter<Int>) {
                val dao = session?.carHistoryDao
                dao ?: return
                val list = dao
                        .queryBuilder()
                        ?.where(CarHistoryDao.Properties.Id.`in`(deleteIds))
                        ?.build()
                        ?.list()
                list ?: return
                list.forEach {
                    it.isDelete = true
                }
                dao.updateInTx(list)
                emitter.onNext(list.size)
                emitter.onComplete()
            }
        })
    }
}
