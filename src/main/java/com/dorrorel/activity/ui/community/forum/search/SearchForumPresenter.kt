/*
 * Runs two restartable requests for the forum search screen: one searches forums and one follows
 * or unfollows a forum. Both are registered under their own ids in onCreate. Their factories read
 * the presenter's fields when they run, so those fields must be set before start. The consumer
 * objects turn each response or error into a call on the view's interactor, and network errors
 * reach it only as one localized text.
 */
package com.dorrorel.activity.ui.community.forum.search

import android.os.Bundle

import com.dorrorel.activity.R
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.core.rx.convert
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.Strategy

import io.reactivex.functions.BiConsumer

import nucleus5.presenter.Factory

class SearchForumPresenter : BasePresenter<SearchForumInteractor<SearchForumResultData>>() {
    private var service: SearchForumService = RetrofitManager.retrofit.create(SearchForumService::class.java)
    private val searchRequestId = 1
    private val collectRequestId = 2
    /**
     * Forum targeted by the next collect request; it stays 0 until setCollectForumId is called.
     */
    private var collectForumId: Long = 0
    /**
     * Sent as the action query parameter: setCollectAction(true) yields "del" and
     * setCollectAction(false) yields "add".
     */
    private var collectAction: String = "add"
    // 搜索内容
    var content = ""
        private set

    fun setCollectForumId(forumId: Long) {
        this.collectForumId = forumId
    }

    fun setCollectAction(isCollection: Boolean) {
        collectAction = if (isCollection) "del" else "add"
    }

    fun setcollectAction(action: String) {
        this.collectAction = action
    }


    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        registerProducers()
    }

    private fun registerProducers() {
        produce(searchRequestId,
                Strategy.DELIVER_ONLY_ONCE,
                Factory {
                    // The factory reads content when it runs, not when it is registered, so the
                    // search uses the value that load stored.
                    service.getSearchResult(content)
                            .observeOnMainThread()
                            .subscribeOnIO()
                            .convert()
                },
                RefreshSuccessConsumer,
                RefreshFailureConsumer)

        produce(collectRequestId,
                Strategy.DELIVER_ONLY_ONCE,
                Factory {
                    // collectAction and collectForumId are read the same way, so both setters must
                    // be called before collect.
                    service.forumCollect(collectAction, collectForumId)
                            .observeOnMainThread()
                            .subscribeOnIO()
                            .convert()
                },
                BiConsumer { t, u ->
                    if (u!!.isOperationSuccess) {
                        t!!.onCollectSuccess(collectAction, u)
                    } else {
                        t!!.onCollectFailure(u.errorMsg)
                    }
                },
                CollectFailureConsumer)

    }

    fun load(content: String) {
        // Stored before start so that the search factory picks it up; it also stays readable from
        // outside through the public getter.
        this.content = content
        start(searchRequestId)
    }

    fun collect(interactor: SearchForumInteractor<SearchForumResultData>) {
        // onCollectStart is called on the given interactor right away, before the request's result
        // is delivered to the view.
        interactor.onCollectStart()
        start(collectRequestId)
    }

    internal object RefreshSuccessConsumer : BiConsumer<SearchForumInteractor<SearchForumResultData>, SearchForumResultData> {
        @Throws(Exception::class)
        override fun accept(interactor: SearchForumInteractor<SearchForumResultData>, data: SearchForumResultData) {
            notifyRefreshSuccess(interactor, data)
        }

        fun notifyRefreshSuccess(interactor: SearchForumInteractor<SearchForumResultData>, data: SearchForumResultData) {
            interactor.onRefreshSuccess(data)
        }
    }

    internal object RefreshFailureConsumer : BiConsumer<SearchForumInteractor<SearchForumResultData>, Throwable> {
        @Throws(Exception::class)
        override fun accept(interactor: SearchForumInteractor<SearchForumResultData>, e: Throwable) {
            notifyRefreshFailure(interactor, e)
        }

        fun notifyRefreshFailure(interactor: SearchForumInteractor<SearchForumResultData>, e: Throwable) {
            // The throwable is ignored, so every search error shows the same text_net_error
            // string.
            val message = sGetApplicationContext().getString(R.string.text_net_error)
            interactor.onRefreshFailure(message)
        }
    }

    internal object CollectFailureConsumer : BiConsumer<SearchForumInteractor<SearchForumResultData>, Throwable> {
        @Throws(Exception::class)
        override fun accept(interactor: SearchForumInteractor<SearchForumResultData>, e: Throwable) {
            notifyCollectFailure(interactor, e)
        }

        fun notifyCollectFailure(interactor: SearchForumInteractor<SearchForumResultData>, e: Throwable) {
            // Collect errors get the same generic message, so the view cannot tell one kind of
            // failure from another.
            val message = sGetApplicationContext().getString(R.string.text_net_error)
            interactor.onCollectFailure(message)
        }
    }
}
