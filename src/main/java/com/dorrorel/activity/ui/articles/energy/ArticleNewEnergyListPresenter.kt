/*
 * Loads the new-energy feed in three requests: a cached first page, a fresh first page and further
 * pages. Each is registered by id in onCreate and started by loadCache, load or more. All three
 * call the same service with pageSize 20. Refresh and more advance offset by 20 after each
 * delivery, so a refresh followed by two more calls asks for offsets 0, 20 and 40. Results go back
 * through LoadMoreInteractor callbacks on the main thread.
 */
package com.dorrorel.activity.ui.articles.energy

import android.os.Bundle
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.articles.data.NewEnergyResponse
import com.dorrorel.activity.util.ExposeExtension
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.data.util.RemoveDuplicateResultFunc
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy
import com.dorrorel.lib.widgets.view.recyclerview.LoadMoreInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers
import nucleus5.presenter.RxPresenter

class ArticleNewEnergyListPresenter : BasePresenter<LoadMoreInteractor<NewEnergyResponse>>() {

    private var offset = 0

    private var loadingMore = false

    var isCacheSuccess = false

    /**
     * The three negative ids keep the requests apart; start and stop address them by these values.
     */
    private val cacheRequestId = -1

    private val refreshRequestId = -2

    private val moreRequestId = -3

    private val pageSize = 20

    private var service: ArticleNewEnergyListService =
            RetrofitManager.getRetrofit().create(ArticleNewEnergyListService::class.java)

    /**
     * Shared by refresh and more. load resets it and more keeps it, while the cache request maps
     * with a fresh ResultFunc, so cached data never touches it.
     */
    private var resultFunc: RemoveDuplicateResultFunc<NewEnergyResponse> = RemoveDuplicateResultFunc()

    /**
     * The base onCreate only receives the saved Bundle when that Bundle holds RxPresenter's
     * requested-id list. The three producers are registered on every creation, before the fragment
     * calls any start.
     */
    override fun onCreate(savedState: Bundle?) {
        if (savedState != null) {
            val requested = savedState.getIntegerArrayList(RxPresenter::class.java.name + "#requested")
            if (requested != null) super.onCreate(savedState)
        }
        produceCache()
        produceRefresh()
        produceMore()
    }

    //加载缓存
    fun loadCache(interactor: LoadMoreInteractor<NewEnergyResponse>?) {
        interactor?.onRefreshStart()
        offset = 0
        start(cacheRequestId)
    }

    //加载最新数据
    fun load(interactor: LoadMoreInteractor<NewEnergyResponse>?) {
        interactor?.onRefreshStart()
        offset = 0
        resultFunc.reset()
        start(refreshRequestId)
    }

    //加载更多数据
    fun more(interactor: LoadMoreInteractor<NewEnergyResponse>?) {
        interactor?.onMoreStart()
        loadingMore = true
        // The duplicate filter of the refresh is kept, so items of earlier pages are dropped.
        start(moreRequestId)
    }

    /**
     * The cache request is not stopped here.
     */
    fun cancelAllRequest() {
        stop(refreshRequestId)
        stop(moreRequestId)
    }

    //生成缓存
    private fun produceCache() {
        // Asks the service with CACHEQUERY true. Errors are dropped, and isCacheSuccess only turns
        // true for a non-null response.
        produce(cacheRequestId, Strategy.DELIVER_ONLY_ONCE, {
            service.getEnergy(offset, pageSize, true)
                    .map(ResultFunc())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }, { interactor, response ->
            if (response != null) {
                isCacheSuccess = true
                interactor.onCacheSuccess(response, response.isFinal())
            }
        }, EmptyErrorConsumer)
    }

    //生成刷新
    private fun produceRefresh() {
        produce(refreshRequestId, Strategy.DELIVER_ONLY_ONCE, {
            service.getEnergy(offset, pageSize, false)
                    .map(resultFunc)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }, { interactor, response ->
            offset += pageSize
            if (response != null) {
                // Stopping the cache request keeps a later cache delivery from replacing fresh
                // data.
                stop(cacheRequestId)
                interactor.onRefreshSuccess(response, response.isFinal())
                exposeFeedUrls(response)
            }
        }, RefreshErrorConsumer)
    }


    /**
     * Only refresh responses are exposed here. Focus items join only when list is non-null, and
     * exceptions are printed so they never reach the refresh consumer.
     */
    private fun exposeFeedUrls(response: NewEnergyResponse) {
        //添加曝光数据
        try {
            val list = response.list?.toMutableList()
            val listFocus = response.focusList
            if (listFocus != null && list != null) {
                list.addAll(listFocus)
            }
            if (list?.isNotEmpty() == true) {
                list.forEach {
                    if (it.exposureUrl?.isNotEmpty() == true) {
                        ExposeExtension.exposeUrls(it.exposureUrl)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    //生成更多
    private fun produceMore() {
        produce(moreRequestId, Strategy.DELIVER_ONLY_ONCE, {
            service.getEnergy(offset, pageSize, false)
                    .map(resultFunc)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }, { interactor, response ->
            offset += pageSize
            loadingMore = false
            if (response != null) {
                interactor.onMoreSuccess(response, response.isFinal())
            }
        }, { interactor, e ->
            loadingMore = false
            // The throwable is ignored; every failure shows the same network-error string.
            val errorMsg = sGetApplicationContext().getString(R.string.text_net_error)
            interactor.onMoreFailure(errorMsg)
        })
    }

    //错误处理
    private object RefreshErrorConsumer : BiConsumer<LoadMoreInteractor<NewEnergyResponse>, Throwable?> {
        override fun accept(interactor: LoadMoreInteractor<NewEnergyResponse>, e: Throwable?) {
            val errorMsg = sGetApplicationContext().getString(R.string.text_net_error)
            interactor.onRefreshFailure(errorMsg)
        }
    }

    //忽略错误
    private object EmptyErrorConsumer : BiConsumer<LoadMoreInteractor<NewEnergyResponse>, Throwable?> {
        override fun accept(interactor: LoadMoreInteractor<NewEnergyResponse>, e: Throwable?) {}
    }
}
