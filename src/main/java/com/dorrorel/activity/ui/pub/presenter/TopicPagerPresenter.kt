/*
 * Loads the topic list for the topic pager and routes the outcome to its interactor. onCreate
 * registers a producer under a fixed request id and load starts it by that id, so load depends on
 * onCreate having run first. Results go to LoadResultConsumer and errors go to LoadErrorConsumer.
 */
package com.dorrorel.activity.ui.pub.presenter

import android.os.Bundle
import com.dorrorel.activity.ui.pub.interactor.TopicPagerInteractor
import com.dorrorel.activity.ui.pub.service.PostSelectorService
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.core.rx.convert
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.data.entity.PostTopicList
import com.dorrorel.lib.rx.BasePresenter
import io.reactivex.Observable
import nucleus5.presenter.Factory
import retrofit2.Retrofit

class TopicPagerPresenter : BasePresenter<TopicPagerInteractor>() {

    /**
     * Built once per presenter from the Retrofit instance that configuration holds under the key
     * retrofit.
     */
    private val selectorService: PostSelectorService = sGetConfiguration<Retrofit>("retrofit").create(PostSelectorService::class.java)

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        setupProducer()
    }

    fun load() {
        start(requestId)
    }

    private fun setupProducer() {
        produce<PostTopicList>(requestId, object : Factory<Observable<PostTopicList>> {
            override fun create(): Observable<PostTopicList> {
                return fetchTopicList()
            }

            fun fetchTopicList(): Observable<PostTopicList> {
                // With the default offset 0 and limit 10, only the first ten topics are requested.
                // Work runs on IO and delivery happens on the main thread. convert turns the
                // Result stream into the PostTopicList stream that produce expects.
                return selectorService.getTopicList()
                        .subscribeOnIO()
                        .observeOnMainThread()
                        .convert()
            }
        }, LoadResultConsumer,LoadErrorConsumer)
    }

    companion object {
        private val requestId = 1001
    }
}
