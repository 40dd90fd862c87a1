/*
 * Loads recommended series for an article through a Retrofit data source on a single stream.
 * onCreate registers the stream, and each load call stores the article and city ids and then
 * starts it. The factory reads those fields only when the stream starts, so load must set them
 * before calling start. Results go to onLoadSuccess, errors become a fixed network message, and
 * onDestroy stops the stream.
 */
package com.dorrorel.comp.articles.detail

import android.os.Bundle
import com.dorrorel.comp.articles.R
import com.dorrorel.comp.articles.detail.data.remote.ArticleDetailDataSource
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.core.rx.convert
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.data.entity.ArticleRecommendSeriesEntity
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.Strategy
import io.reactivex.functions.BiConsumer
import nucleus5.presenter.Factory
import retrofit2.Retrofit

class ArticleDetailRecommendPresenter: BasePresenter<IArticleDetailRecommendInteractor>() {

    /**
     * Read by the stream factory at start time rather than when the stream is registered.
     */
    private var articleId: Long = 0
    /**
     * The same id ties together produce, start and stop.
     */
    private var streamId: Int = 1
    private val dataSource: ArticleDetailDataSource
            = sGetConfiguration<Retrofit>("retrofit").create(ArticleDetailDataSource::class.java)
    private var cityId: Int = 0

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // The stream must be registered here, before any call to load starts it.
        subscribeRecommend()
    }

    fun load(articleId: Long, cityId: Int) {
        this.articleId = articleId
        this.cityId = cityId
        // Each start runs the factory again, so a retry fetches fresh data with the latest ids.
        start(streamId)
    }

    override fun onDestroy() {
        stop(streamId)
        super.onDestroy()
    }

    private fun subscribeRecommend() {
        produce(streamId, Strategy.DELIVER_ONLY_ONCE,
                Factory {
                    // The request runs on an IO thread, and its result is delivered on the main
                    // thread.
                    dataSource.recommendSeries(articleId, cityId, false)
                            .subscribeOnIO()
                            .observeOnMainThread()
                            .convert()
                }, BiConsumer<IArticleDetailRecommendInteractor, ArticleRecommendSeriesEntity> { ui, result ->
                    ui.onLoadSuccess(result)
                }, BiConsumer<IArticleDetailRecommendInteractor, Throwable> { view, _ ->
                    val networkMessage = sGetApplicationContext().getString(R.string.article_text_net_error)
                    // The error itself is discarded; the view always receives the same network
                    // error string.
                    view.showMessage(networkMessage)
                }
        )
    }
}
