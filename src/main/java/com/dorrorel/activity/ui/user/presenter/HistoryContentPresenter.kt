/*
 * Drives the history list. It reads footprint rows from the local greenDAO database, asks the
 * backend through HistoryService for the fields of each page of those rows, and flags rows as
 * deleted locally. start queries the database, and a non-empty result chains into the page-0
 * backend request, while more asks for the next page. loadedFootprints, totalPage and pageIndex
 * are shared by these steps, so start has to precede more. The query reads mCurrentTag and mTotal
 * when it runs, so init(tag) comes before start, and onCreate must run first to register the
 * producers.
 */
package com.dorrorel.activity.ui.user.presenter

import android.os.Bundle
import com.dorrorel.activity.ui.user.interactor.HistoryInteractor
import com.dorrorel.activity.ui.user.service.HistoryService
import com.dorrorel.activity.ui.user.TAG_HISTORY_ALL
import com.dorrorel.activity.ui.user.TAG_HISTORY_ARTICLE
import com.dorrorel.activity.ui.user.TAG_HISTORY_POST
import com.dorrorel.activity.ui.user.TAG_HISTORY_VIDEO
import com.dorrorel.activity.ui.user.util.getHistoryRequestData
import com.dorrorel.activity.ui.user.util.getTotalPage
import com.dorrorel.comp.db.AppSQLiteOpenHelper
import com.dorrorel.comp.db.common.data.Footprint
import com.dorrorel.comp.db.dao.DaoMaster
import com.dorrorel.comp.db.dao.DaoSession
import com.dorrorel.comp.db.dao.FootprintDao
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.core.rx.convert
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.core.utils.SharePreferenceUtil
import com.dorrorel.data.entity.History
import com.dorrorel.data.entity.HistoryEntity
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.Strategy
import io.reactivex.Observable
import org.greenrobot.greendao.query.QueryBuilder
import retrofit2.Retrofit

class HistoryContentPresenter : BasePresenter<HistoryInteractor<History>>() {

    /**
     * Opened once in the init block on the writable database. It is nullable, and every use checks
     * it for null before touching the dao.
     */
    private val daoSession: DaoSession?
    private val historyService: HistoryService
    /**
     * Number of pageSize pages the kept footprints fill. queryFootprints sets it, and the success
     * handlers compare it with pageIndex + 1 to decide whether more pages remain.
     */
    private var totalPage = 0
    private var mTotal: Int// 首次加载时展示的数据最大量
    private val pageSize: Int// 加载更多时每页加载的数据量
    private var pageIndex = 0// 加载更多的页码（从0开始）

    private val timeSpKey = "history_content_sp_key_time"// 查询数据的lastSelectTime 记录在sp中
    /**
     * Loaded from preferences only in onCreate, so a time saved by queryFootprints takes effect
     * the next time a presenter is created.
     */
    private var mLastSelectTime = 0L// 表示上一次查询数据的lastSelectTime

    /**
     * Filled only by the start query and cleared in start(interactor); every backend request pages
     * through this list.
     */
    private val loadedFootprints = ArrayList<Footprint>()// 本地查询到的数据
    /**
     * Ids for the next delete action; removeAll followed by addAll keeps each id once while
     * earlier batches stay.
     */
    private val deleteIds = ArrayList<Long>()
    private var mCurrentTag: String// "所有" "论坛" "文章" "视频"

    private val startActionId = 1 // 首次加载的actionId
    private val contentActionId = 2 // 首次加载字段的actionId
    private val moreActionId = 3 // 加载更多的actionId
    private val deleteActionId = 4 // 删除的actionId

    init {
        val button = AppSQLiteOpenHelper.getHelper(sGetApplicationContext())
        val dp = button.writableDb
        daoSession = DaoMaster(dp).newSession()
        historyService = sGetConfiguration<Retrofit>("retrofit").create(HistoryService::class.java)
        mTotal = 30
        pageSize = 20
        mCurrentTag = TAG_HISTORY_ALL
    }

    fun init(tag: String) {
        mCurrentTag = tag
        if ("9.6.1".contains("B")) {
            mTotal = 50
        } else {
            // In this branch the tag for everything caps the shown rows at 800, and any other tag
            // at 200.
            mTotal = if (mCurrentTag == TAG_HISTORY_ALL) {
                800
            } else {
                200
            }
        }
    }

    fun start(interactor: HistoryInteractor<History>) {
        // Cleared before the query refills it, so a reload does not append the previous rows a
        // second time.
        loadedFootprints.clear()
        interactor.loadHistoryStart()
        start(startActionId)
    }

    fun more(interactor: HistoryInteractor<History>) {
        interactor.loadMoreStart()
        start(moreActionId)
    }

    fun deleteHistory(datas: ArrayList<Long>) {
        // Ids are also kept in the shared companion list, which bulidNewData uses to drop them
        // from later backend results.
        recordDeletes(datas)
        // Earlier batches are kept as well, so a batch whose delete action was replaced before it
        // ran is still flagged. markFootprintsDeleted copies the ids when the action is created.
        deleteIds.removeAll(datas)
        deleteIds.addAll(datas)
        start(deleteActionId)
    }

    private fun recordDeletes(list: ArrayList<Long>) {
        val size = list.size
        for (i in 0 until size) {
            mAllDeleteDatas.add(list[i])
        }
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        // Read before the producers are registered, so the first query already sees the saved
        // time; 0 means none is saved and selects the first-load path.
        mLastSelectTime = SharePreferenceUtil.getLongValue(sGetApplicationContext(), timeSpKey, 0)
        registerProducers()
    }

    private fun registerProducers() {

        // 首次加载数据
        produce(startActionId, Strategy.DELIVER_ONLY_ONCE,{ observeOnMainThread(subscribeOnIO(queryFootprints())) },
                { interactor, list ->
                    if (list.isNotEmpty()) {
                        // A non-empty result is stored and chains into the page-0 backend request;
                        // an empty one ends with loadHistoryEmpty and sends no request.
                        loadedFootprints.addAll(list)
                        start(contentActionId)//加载真实后台字段
                    } else {
                        interactor.loadHistoryEmpty()
                    }
                },
                FirstPageErrorConsumer.instance)


        //加载历史记录（字段另外请求后台）
        produce(contentActionId, Strategy.DELIVER_ONLY_ONCE, {
            convert<History>(
                    observeOnMainThread(subscribeOnIO(
                            historyService.loadHistory(getHistoryRequestData(loadedFootprints, 0, pageSize), 1))))
        }, { interactor, history ->
            // Reset on the first page so the has-more flag uses page 0 and the next more request
            // asks for page 1.
            pageIndex = 0
            // Example: with totalPage 3, 1 < 3 reports more pages; with totalPage 1 the list is
            // complete after this page.
            interactor.loadHistorySuccess(history, (pageIndex + 1) < totalPage)// 加载成功
        }, HistoryErrorConsumer.instance)

        //加载更多的记录字段
        produce(moreActionId, Strategy.DELIVER_ONLY_ONCE, {
            // Asks for page pageIndex + 1. pageIndex only advances in the success handler, so
            // after a failure the next more call asks for the same page again.
            convert<History>(
                    observeOnMainThread(subscribeOnIO(
                            historyService.loadHistory(getHistoryRequestData(loadedFootprints, pageIndex + 1, pageSize), 1))))
        }, { interactor, data ->
            ++pageIndex
            // Example with totalPage 3: the first more loads page 1 and reports 2 < 3, true; the
            // second loads page 2 and reports 3 < 3, false.
            interactor.loadMoreSuccess(data, (pageIndex + 1) < totalPage)
        }, LoadMoreErrorConsumer.instance)

        //删除
        produce(deleteActionId, Strategy.DELIVER_ONLY_ONCE, {
            // The success consumer ignores the count and the error consumer does nothing, so the
            // interactor only hears about deletes that worked.
            observeOnMainThread(subscribeOnIO(markFootprintsDeleted()))
        }, DeleteSuccessConsumer.instance, DeleteErrorConsumer.instance)
    }

    /**
     * 查询数据库
     */
    private fun queryFootprints(): Observable<List<Footprint>> {
        // The work runs when the observable is subscribed, on the thread chosen by subscribeOnIO,
        // and reads mCurrentTag, mTotal and mLastSelectTime at that moment.
        return Observable.create { emitter ->
            val entitys = ArrayList<Footprint>()
            var queryBuilder: QueryBuilder<Footprint>? = null
            val footprintDao = daoSession?.footprintDao
            // Each tag selects a fixed set of Type values. Any tag other than the three named ones
            // falls into the last branch, whose set is the union of the other three.
            if (null != footprintDao) {
                // 论坛
                if (mCurrentTag == TAG_HISTORY_POST) {
                    queryBuilder = footprintDao.queryBuilder()?.where(FootprintDao.Properties.Type.eq(2))
                    // 文章
                } else if (mCurrentTag == TAG_HISTORY_ARTICLE) {
                    val lists = ArrayList<Int>()
                    lists.add(1)
                    lists.add(17)
                    lists.add(18)
                    queryBuilder = footprintDao.queryBuilder()?.where(FootprintDao.Properties.Type.`in`(lists))
                    // 视频
                } else if (mCurrentTag == TAG_HISTORY_VIDEO) {
                    val lists = ArrayList<Int>()
                    lists.add(4)
                    lists.add(19)
                    queryBuilder = footprintDao.queryBuilder()?.where(FootprintDao.Properties.Type.`in`(lists))
                } else {
                    val lists = ArrayList<Int>()
                    lists.add(2)
                    lists.add(1)
                    lists.add(4)
                    lists.add(17)
                    lists.add(18)
                    lists.add(19)
                    queryBuilder = footprintDao.queryBuilder()?.where(FootprintDao.Properties.Type.`in`(lists))
                }
            }
            // With a saved time, only rows at or after it are read, and deleted rows are filtered
            // in SQL before the cap is applied.
            if (mLastSelectTime > 0) {//有缓存
                val footprints = queryBuilder?.where(FootprintDao.Properties.Millis.ge(mLastSelectTime))
                        ?.where(FootprintDao.Properties.IsDelete.eq(false))
                        ?.orderDesc(FootprintDao.Properties.Millis)?.build()?.list()

                if (null != footprints) {
                    val itemList = ArrayList<Footprint>()
                    // Example: mTotal 200 and 250 matching rows keep the 200 newest.
                    if (footprints.size > mTotal) {//数据总量大于最大的展示数据量
                        itemList.addAll(footprints.subList(0, mTotal))
                    } else {
                        itemList.addAll(footprints)
                    }
                    //缓存最后一次的查询时间
                    if (itemList.isNotEmpty()) {
                        // Rows are sorted newest first, so the last kept row has the oldest
                        // millis, and that becomes the lower bound for later queries.
                        val lastSelectTime = itemList[itemList.size - 1].millis
                        SharePreferenceUtil.setValue(sGetApplicationContext(), timeSpKey, lastSelectTime)
                    }
                    totalPage = getTotalPage(itemList.size, pageSize)//总共占用的page数量
                    emitter.onNext(itemList)
                    emitter.onComplete()
                }

            } else {//首次
                // Without a saved time, the newest mTotal rows are read first and deleted ones are
                // dropped afterwards, so fewer than mTotal rows can be shown.
                val footprints = queryBuilder?.orderDesc(FootprintDao.Properties.Millis)
                        ?.limit(mTotal)?.build()?.list()
                if (null != footprints) {
                    val itemList = ArrayList<Footprint>()
                    for (i in footprints) {
                        if (i.isDelete == false)
                            itemList.add(i)
                    }
                    // The time is saved only when the limit was reached, using the oldest fetched
                    // row even if it is deleted. Example: with mTotal 200, 200 rows of which 15
                    // are deleted show 185 and save a time, while 120 rows save none.
                    if (footprints.size >= mTotal) {
                        //缓存最后一次的查询时间
                        val lastSelectTime = footprints[footprints.size - 1].millis
                        SharePreferenceUtil.setValue(sGetApplicationContext(), timeSpKey, lastSelectTime)
                    }
                    totalPage = getTotalPage(itemList.size, pageSize)//总共能占用的page数量
                    emitter.onNext(itemList)
                    emitter.onComplete()
                }
            }
        }
    }

    /**
     * 删除操作
     */
    private fun markFootprintsDeleted(): Observable<Int> {
        // Taken when this method is called, not on subscription, so ids added to deleteIds later
        // do not reach this query.
        val ids = ArrayList(deleteIds)
        return Observable.create { emitter ->
            if (null != daoSession) {
                val footprintDao = daoSession.footprintDao
                if (null != footprintDao) {
                    val builder = footprintDao.queryBuilder()?.where(FootprintDao.Properties.Id.`in`(ids))
                    if (null != builder) {
                        val build = builder.build()
                        if (null != build) {
                            val footprints = build.list()
                            if (null != footprints) {
                                // Rows are flagged rather than removed, so the queries skip them
                                // through IsDelete. updateInTx writes them in one transaction, and
                                // the count of matched rows is emitted.
                                for (footprint in footprints) footprint.isDelete = true
                                footprintDao.updateInTx(footprints)
                                emitter.onNext(footprints.size)
                                emitter.onComplete()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 记录删除的数据
     */
    companion object {
        /**
         * Shared by every presenter instance. Only bulidNewData removes ids from it, and only once
         * they have matched.
         */
        var mAllDeleteDatas = ArrayList<Long>()
    }

    // 从列表中移除已记录为删除的数据
    fun bulidNewData(data: ArrayList<HistoryEntity>): List<HistoryEntity> {
        // Walks the ids backwards so removeAt(i) never shifts an id not yet visited. Each id
        // removes every matching entry of data and is then dropped itself. Example: ids [5, 9] and
        // data ids [9, 3] leave data [3] and ids [5]. data is changed in place and returned.
        for (i in mAllDeleteDatas.size - 1 downTo 0) {
            var isDelete = false
            val iterator = data.iterator()
            while (iterator.hasNext()) {
                val deleteId = mAllDeleteDatas[i]
                if (deleteId == iterator.next().id) {
                    iterator.remove()
                    isDelete = true
                }
            }
            if (isDelete) mAllDeleteDatas.removeAt(i)
        }
        return data
    }

}
