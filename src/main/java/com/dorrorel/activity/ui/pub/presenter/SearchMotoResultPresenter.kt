/*
 * Loads motorcycle search results in pages of limit items for a SearchMotoResultInteractor, using
 * an offset that advances only when a page is delivered. onCreate registers the refresh and more
 * producers and then reads the city id. refresh rewinds offset to zero before starting, while more
 * continues from the current offset. The search text and changeError come from the setters and are
 * read each time a request is built.
 */
package com.dorrorel.activity.ui.pub.presenter

import android.os.Bundle
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.pub.interactor.SearchMotoResultInteractor
import com.dorrorel.activity.ui.pub.service.SearchService
import com.dorrorel.comp.geo.utils.CityMemory
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.core.rx.async
import com.dorrorel.data.entity.SearchMotoResultResp
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy
import io.reactivex.functions.BiConsumer
import nucleus5.presenter.Factory

class SearchMotoResultPresenter : BasePresenter<SearchMotoResultInteractor>() {

    /**
     * The city id is read from this only once, in onCreate.
     */
    private var cityMemory = CityMemory()

    private val mapper = mapper()
    /**
     * Index of the next item to request; with limit 20, refresh requests offset 0 and leaves it at
     * 20, and each successful more request moves it on by 20.
     */
    private var offset: Int = 0
    private var limit: Int = 20
    private val service: SearchService = RetrofitManager.retrofit.create(SearchService::class.java)

    private var searchContent: String? = null
    private var changeError: Boolean = false

    var isInit = false

    private val refreshType = 91 //刷新
    private val moreType = 92 //加载更多

    private var cityId: Int = 0

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        registerRefreshProducer()
        registerMoreProducer()
        // Runs before any start call, so every request built later uses this city id.
        cityId = cityMemory.getCityId().toInt()
    }

    fun refresh() {
        // The reset happens before the request, so if refresh fails offset stays 0 and a following
        // more call requests the first page again.
        offset = 0
        start(refreshType)
    }

    fun more() {
        start(moreType)
    }

    private fun registerRefreshProducer() {
        produce<SearchMotoResultResp>(refreshType
                , Strategy.DELIVER_ONLY_ONCE, Factory {
            service.getSearchMotoData(searchContent, offset, limit, cityId, changeError)
                    .map(mapper).async()
        }, BiConsumer { interactor, data ->
            offset += limit
            isInit = true
            interactor.apply { onRefreshSuccess(data) }
        }, RefreshErrorConsumer())
    }

    private fun registerMoreProducer() {
        produce<SearchMotoResultResp>(moreType
                , Strategy.DELIVER_ONLY_ONCE, Factory {
            service.getSearchMotoData(searchContent, offset, limit, cityId, changeError).map(mapper).async()
        }, BiConsumer { interactor, data ->
            offset += limit
            interactor.apply { onMoreSuccess(data) }
        }, MoreErrorConsumer())
    }

    fun setSearchContent(content: String?) {
        searchContent = content
    }

    fun setContent(content: String, changeError: Int) {
        this.searchContent = content
        // Only the value 1 maps to true; any other number sends false.
        this.changeError = changeError == 1
    }

    /**
     * process hands back its input unchanged, so map(mapper) delivers the response object itself.
     */
    private fun mapper() = ResultPassThroughFunc<SearchMotoResultResp>()

    private class ResultPassThroughFunc<T> : ResultFunc<T>() {
        override fun process(t: T): T {
            return t
        }
    }

    /**
     * Both error consumers ignore the throwable and send the fixed network error string; offset is
     * not advanced, so a retry repeats the same request.
     */
    private class MoreErrorConsumer : BiConsumer<SearchMotoResultInteractor, Throwable> {
        override fun accept(interactor: SearchMotoResultInteractor, throwable: Throwable) {
            interactor.apply { onMoreFailure(sGetApplicationContext().getString(R.string.text_net_error)) }
        }
    }

    private class RefreshErrorConsumer : BiConsumer<SearchMotoResultInteractor, Throwable> {
        override fun accept(interactor: SearchMotoResultInteractor, throwable: Throwable) {
            interactor.apply { onRefreshFailure(sGetApplicationContext().getString(R.string.text_net_error)) }
        }
    }

}
