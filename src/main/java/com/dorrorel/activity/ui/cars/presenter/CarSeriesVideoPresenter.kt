/*
 * Loads a series' video list page by page into a RefreshAndMoreInteractor, using three request
 * producers registered once in onCreate: a cached first page, a network refresh and a network
 * load-more. The entry points loadCache, refresh and more set the shared mSeriesId and mOffset
 * fields and then start the matching producer, whose request lambda reads those fields. Refresh
 * and load-more share removeDuplicateFunc, which refresh resets, while the cache path maps through
 * a plain ResultFunc instead. Each success handler passes entity.isFinal to onMoreFinal before
 * handing the entity over.
 */
package com.dorrorel.activity.ui.cars.presenter

import android.os.Bundle
import com.dorrorel.activity.ui.articles.presenter.XTVInfoVideoListPresenter
import com.dorrorel.activity.ui.articles.presenter.executor.Executor
import com.dorrorel.activity.ui.cars.service.CarSeriesVideoService
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.data.entity.XTVListEntity
import com.dorrorel.data.util.RefreshAndMoreInteractor
import com.dorrorel.data.util.RemoveDuplicateResultFunc
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CarSeriesVideoPresenter : BasePresenter<RefreshAndMoreInteractor<XTVListEntity>>() {
    private var mOffset: Int = 0
    var isLoadMore: Boolean = false
    private var mSeriesId: Long = 0
    /**
     * Created once per presenter; all three producers send their requests through this one
     * service.
     */
    private val service: CarSeriesVideoService = RetrofitManager.retrofit.create(CarSeriesVideoService::class.java)
    /**
     * Used only by the refresh and more chains, so its state carries across pages until refresh
     * calls reset.
     */
    private val removeDuplicateFunc = RemoveDuplicateResultFunc<XTVListEntity>()
    /**
     * These ids link the start and stop calls to the producers registered under them, so the three
     * must stay distinct.
     */
    private val cacheRequestId = 0xFFFFFFFF.toInt()
    private val refreshRequestId = 0xFFFFFFFE.toInt()
    private val moreRequestId = 0xFFFFFFFD.toInt()

    /**
     * Both the step that more adds to mOffset and the page size sent with every request.
     */
    private val pageSize = 20

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        // loadCache, refresh and more pass these ids to start, so they depend on these
        // registrations having been made first.
        registerCacheProducer()
        registerRefreshProducer()
        registerMoreProducer()
    }

    /**
     * The cache request is not stopped here; only the refresh and load-more requests are.
     */
    fun cancelAllRequest() {
        stop(refreshRequestId)
        stop(moreRequestId)
    }

    fun loadCache(seriesId: Long) {
        mSeriesId = seriesId
        mOffset = 0
        start(cacheRequestId)
    }

    fun refresh(seriesId: Long, interactor: RefreshAndMoreInteractor<*>) {
        interactor.onRefreshStart()
        mSeriesId = seriesId
        mOffset = 0
        // Clears the duplicate state so the new first page is not filtered against items from the
        // list it replaces.
        removeDuplicateFunc.reset()
        start(refreshRequestId)
    }

    fun more(seriesId: Long) {
        mSeriesId = seriesId
        // Offset moves before the request: 0, then 20, then 40. It moves back if the request then
        // fails.
        mOffset += pageSize
        start(moreRequestId)
    }

    fun getCommentExecutor(): Executor {
        return XTVInfoVideoListPresenter.CommentExecutor()
    }

    private fun registerCacheProducer() {
        produce(cacheRequestId, Strategy.DELIVER_ONLY_ONCE,
                {
                    // Passes true where the other two requests pass false, and its result skips
                    // removeDuplicateFunc, so cached items never enter the duplicate state.
                    service.getVideoData(mSeriesId, mOffset, pageSize, true)
                            .map(ResultFunc<XTVListEntity>())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                },
                { interactor: RefreshAndMoreInteractor<XTVListEntity>, entity: XTVListEntity? ->
                    if (entity != null) {
                        // A null entity is ignored, and a failed cache load is dropped silently
                        // because the error handler below is empty.
                        interactor.onMoreFinal(entity.isFinal)
                        interactor.onCacheSuccess(entity)
                    }
                },
                { interactor: RefreshAndMoreInteractor<XTVListEntity>, throwable: Throwable -> }
        )
    }

    private fun registerRefreshProducer() {
        produce(refreshRequestId, Strategy.DELIVER_ONLY_ONCE,
                {
                    service.getVideoData(mSeriesId, mOffset, pageSize, false)
                            .map(removeDuplicateFunc)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                },
                { interactor: RefreshAndMoreInteractor<XTVListEntity>, entity: XTVListEntity? ->
                    if (entity != null) {
                        interactor.onMoreFinal(entity.isFinal)
                        interactor.onRefreshSuccess(entity)
                    }
                },
                { interactor: RefreshAndMoreInteractor<XTVListEntity>, throwable: Throwable ->
                    interactor.onRefreshFailure()
                }
        )
    }

    private fun registerMoreProducer() {
        produce(moreRequestId, Strategy.DELIVER_ONLY_ONCE,
                {
                    // Reads mOffset after more() has already advanced it, so this request fetches
                    // the next page.
                    service.getVideoData(mSeriesId, mOffset, pageSize, false)
                            .map(removeDuplicateFunc)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                },
                { interactor: RefreshAndMoreInteractor<XTVListEntity>, entity: XTVListEntity ->
                    interactor.onMoreFinal(entity.isFinal)
                    // Unlike the other two success handlers, this one takes a non-null entity and
                    // has no null check.
                    interactor.onMoreSuccess(entity)
                },
                { interactor: RefreshAndMoreInteractor<XTVListEntity>, throwable: Throwable ->
                    mOffset = maxOf(0, mOffset - pageSize)
                    // The rollback above uses maxOf, so mOffset never drops below 0: with mOffset
                    // at 20, a failure returns it to 0, and the next more() asks for 20 again.
                    interactor.onMoreFailure()
                }
        )
    }
}
