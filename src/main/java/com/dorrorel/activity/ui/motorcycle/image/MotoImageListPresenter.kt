/*
 * Loads a paged list of images for a city, category, series and car through
 * MotoService.getImgList, using three negative request ids: a cache-flagged first page, a network
 * first page, and a following page. onCreate registers a producer for each id, and loadCache, load
 * and more then store the query, reset or keep paging, and start the matching id. The producers
 * read the shared offset, pageSize and ids when they run and report to the interactor. Only load's
 * response sets totalCount, so more's has-more flag depends on a prior successful load.
 */
package com.dorrorel.activity.ui.motorcycle.image

import android.os.Bundle

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.motorcycle.MotoService
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.core.rx.convert
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.data.entity.CarImageSetModel
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.Strategy

import io.reactivex.functions.BiConsumer

class MotoImageListPresenter : BasePresenter<MotoImageListInteractor<CarImageSetModel>>() {
    /**
     * Set by more, cleared by load and when the next-page request succeeds or fails, so callers
     * can check it before asking for another page.
     */
    var isLoadMore: Boolean = false
        private set
    /**
     * Set only when a cache response arrives and never reset here.
     */
    var isCacheSuccess: Boolean = false
    /**
     * Start index sent with each request; loadCache and load reset it to 0, and each successful
     * load or more page adds pageSize.
     */
    private var offset: Int = 0
    /**
     * Stays 0 until a load response names the selected category, so offset < totalCount is false
     * and no further page is reported before that.
     */
    private var totalCount: Int = 0
    private var categoryId: Long = 0
    private var seriesId: Long = 0
    private var carId: Long = 0
    /**
     * The three keys below tie start and stop calls to the producers registered in onCreate.
     */
    private val refreshRequestId = -1
    private val loadRequestId = -2
    private val moreRequestId = -3
    private val pageSize = 30

    private var cityId = 475L
    private var service: MotoService = RetrofitManager.retrofit.create(MotoService::class.java)

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        // The producers are registered here, before any loadCache, load or more call starts an id.
        produceCache()
        produceRefresh()
        produceMore()
    }

    override fun onDestroy() {
        super.onDestroy()

        cancelAllRequest()
    }

    fun loadCache(interactor: MotoImageListInteractor<CarImageSetModel>?,
                  cityId :Long,
                  categoryId: Long, seriesId: Long, carId: Long) {
        if (interactor != null) {
            interactor.onRefreshStart()
        }
        // Unlike load, this neither stops a pending next-page request nor clears isLoadMore.
        this.offset = 0
        this.totalCount = 0
        this.cityId = cityId
        this.categoryId = categoryId
        this.seriesId = seriesId
        this.carId = carId

        start(refreshRequestId)
    }

    fun load(interactor: MotoImageListInteractor<CarImageSetModel>?,
                  cityId :Long,
                  categoryId: Long, seriesId: Long, carId: Long) {
        if (interactor != null) {
            interactor.onRefreshStart()
        }
        // Stops a pending next page so it cannot append to the fresh list or advance the reset
        // offset.
        stop(moreRequestId)
        this.isLoadMore = false
        this.offset = 0
        this.totalCount = 0
        this.cityId = cityId
        this.categoryId = categoryId
        this.seriesId = seriesId
        this.carId = carId
        start(loadRequestId)
    }

    fun more(interactor: MotoImageListInteractor<CarImageSetModel>?) {
        interactor?.onMoreStart()
        this.isLoadMore = true
        start(moreRequestId)
    }

    private fun produceCache() {
        // Passes an extra true flag to getImgList; errors go to IgnoreErrorConsumer and produce no
        // callback.
        produce(refreshRequestId, Strategy.DELIVER_ONLY_ONCE, {
            val result = service.getImgList(
                    cityId,
                    this.categoryId,
                    this.seriesId,
                    this.carId,
                    this.offset,
                    this.pageSize,
                    true)

            result.subscribeOnIO().observeOnMainThread().convert()
        }, { interactor, model ->
            if (model != null) {
                this.isCacheSuccess = true
                interactor.onCacheSuccess(model, false)
            }
        }, IgnoreErrorConsumer.instance)
    }

    private fun produceRefresh() {
        produce(loadRequestId, Strategy.DELIVER_ONLY_ONCE, {
            val result = service.getImgList(
                    cityId,
                    this.categoryId,
                    this.seriesId,
                    this.carId,
                    this.offset,
                    this.pageSize)

            result.subscribeOnIO().observeOnMainThread().convert()
        }, { interactor, model ->
            if (model != null) {
                // A network first page stops the cache request so a late cache result does not
                // follow fresh data.
                stop(refreshRequestId)
                offset += pageSize
                // The total image count comes from the entry of the selected category
                val imageCategoryList = model.imageCategoryList
                // If no entry matches categoryId, totalCount keeps its earlier value.
                for (i in imageCategoryList.indices) {
                    if (imageCategoryList[i].categoryId == categoryId) {
                        val category = imageCategoryList[i]
                        if (category.categoryId == this@MotoImageListPresenter.categoryId)
                            totalCount = category.imageCount
                        break
                    }
                }

                // With 70 images: offset becomes 30, and 30 < 70 reports more pages.
                interactor.onRefreshSuccess(model, offset < totalCount)
            }
        }, RefreshErrorConsumer.instance)
    }

    private fun produceMore() {
        produce(moreRequestId, Strategy.DELIVER_ONLY_ONCE, {
            val result = service.getImgList(
                    cityId,
                    this.categoryId,
                    this.seriesId,
                    this.carId,
                    this.offset,
                    this.pageSize)

            result.observeOnMainThread().subscribeOnIO().convert()
        }, { interactor, model ->
            isLoadMore = false
            if (model != null) {
                offset += pageSize
                // Continuing with 70 images: 30 to 60 reports true, 60 to 90 reports false.
                interactor.onMoreSuccess(model, offset < totalCount)
            }
        }, BiConsumer<MotoImageListInteractor<CarImageSetModel>, Throwable> { interactor, throwable ->
            isLoadMore = false
            // A failure leaves offset unchanged, so a retry asks for the same page.
            val context = sGetApplicationContext()
            val msg = context.getString(R.string.text_net_error)
            interactor?.onMoreFailure(msg)
        })
    }

    protected fun increaseOffset() {
        offset += pageSize
    }

    fun increaseOffset(page : Int ) {

        // Runs page times; 0 or a negative count changes nothing, and 2 adds 60.
        for( i in 0..page -1 )
            increaseOffset()

    }

    /**
     * Also run from onDestroy.
     */
    fun cancelAllRequest() {
        stop(refreshRequestId)
        stop(loadRequestId)
        stop(moreRequestId)
    }

    /**
     * Maps any first-page error to the text_net_error string.
     */
    private class RefreshErrorConsumer : BiConsumer<MotoImageListInteractor<CarImageSetModel>, Throwable> {

        companion object {
            val instance = RefreshErrorConsumer()
        }

        @Throws(Exception::class)
        override fun accept(interactor: MotoImageListInteractor<CarImageSetModel>, throwable: Throwable) {
            val context = sGetApplicationContext()
            val msg = context.getString(R.string.text_net_error)
            interactor?.onRefreshFailure(msg)
        }
    }

    private class IgnoreErrorConsumer : BiConsumer<MotoImageListInteractor<CarImageSetModel>, Throwable> {

        companion object {
            val instance = IgnoreErrorConsumer()
        }

        @Throws(Exception::class)
        override fun accept(interactor: MotoImageListInteractor<CarImageSetModel>, throwable: Throwable) {
        }
    }
}
