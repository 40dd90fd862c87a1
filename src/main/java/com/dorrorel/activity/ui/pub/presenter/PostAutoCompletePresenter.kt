/*
 * Supplies PostAutoCompleteFragment with suggestions for the text typed into a post. Three
 * producers are registered in onCreate under separate ids: one for other suggestions, one for the
 * first page of topics and one for further topic pages. Callers set content and cityId with
 * setContent, then call loadOther, loadTopic or moreTopic. Each factory reads those fields when it
 * creates its request, and topicOffset carries the paging position from one topic page to the
 * next. Errors from all three requests are dropped.
 */
package com.dorrorel.activity.ui.pub.presenter

import android.os.Bundle
import com.dorrorel.activity.ui.pub.PostAutoCompleteFragment
import com.dorrorel.activity.ui.pub.service.PostSelectorService
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.core.rx.convert
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.data.entity.Associative
import com.dorrorel.data.entity.Associatives
import com.dorrorel.data.entity.TopicSearchs
import com.dorrorel.lib.rx.BasePresenter
import io.reactivex.functions.BiConsumer
import nucleus5.presenter.Factory
import retrofit2.Retrofit

class PostAutoCompletePresenter : BasePresenter<PostAutoCompleteFragment>() {
    /**
     * The three ids are distinct, so each start() reaches only its own producer.
     */
    private val otherRequestId: Int = 10002
    private val topicRequestId: Int = 10001
    private val moreTopicRequestId: Int = 10003

    private val selectorService: PostSelectorService = (sGetConfiguration("retrofit") as Retrofit).create(PostSelectorService::class.java)

    /**
     * These fields are read when a factory runs, so setContent must come before the load calls for
     * new text to be used.
     */
    private var content: String = ""
    private var cityId: Long = 0L
    private var pageType: Int = 1
    private var flag: Int = 1

    /**
     * Offset for the next moreTopic request; loadTopic resets it and each successful page advances
     * it.
     */
    private var topicOffset: Int = 0

    /**
     * Page size sent with every topic request.
     */
    private var topicLimit = 20

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        initProducers()
    }

    fun setContent(content: String, cityId: Long) {
        this.content = content
        this.cityId = cityId
    }

    /**
     * pageType and flag are stored for the factory to read when the request is created.
     */
    fun loadOther(pageType: Int, flag: Int) {
        this.pageType = pageType
        this.flag = flag
        start(otherRequestId)
    }

    fun loadTopic() {
        // The first-page request sends offset 0 directly; resetting the field here stops a later
        // moreTopic from continuing an earlier search's offset.
        topicOffset = 0
        start(topicRequestId)
    }

    fun moreTopic() {
        start(moreTopicRequestId)
    }

    private fun initProducers() {
        produce(otherRequestId,
                Factory {
                    selectorService
                            .autoCompleteOther(content, cityId, pageType, flag)
                            .subscribeOnIO()
                            .observeOnMainThread()
                            .convert()
                },
                AssociativesConsumer, //如果空则不显示，但已出现的不清空
                IgnoreOtherErrorConsumer)//忽略所有错误

        produce(topicRequestId,
                Factory {
                    selectorService
                            .autoCompleteTopic(content, 0, topicLimit)
                            .subscribeOnIO()
                            .observeOnMainThread()
                            .convert()
                },
                BiConsumer { autoCompleteFragment, topicSearchs ->
                    topicSearchs?.let {
                        // A non-null first page replaces the shown list (reload true) and moves
                        // topicOffset to 20, so moreTopic asks for the next page.
                        showTopics(topicSearchs, true)
                        topicOffset += 20
                    }
                }, IgnoreTopicErrorConsumer)

        produce(moreTopicRequestId,
                Factory {
                    selectorService
                            .autoCompleteTopic(content, topicOffset, topicLimit)
                            .subscribeOnIO()
                            .observeOnMainThread()
                            .convert()
                },
                BiConsumer { autoCompleteFragment, topicSearchs ->
                    showTopics(topicSearchs, false)
                    // Each further page is appended and moves the offset by topicLimit, for
                    // example 20 to 40 to 60.
                    topicOffset += topicLimit
                },
                BiConsumer { autoCompleteFragment, throwable ->
                    view
                })
    }

    /**
     * Each topic becomes an Associative whose id is its thid and whose name is its title; a null
     * topic list gives an empty list. reload chooses between loadSuccess, which replaces the list,
     * and loadMore, which appends; both receive hasMore.
     */
    private fun showTopics(topicSearchs: TopicSearchs, reload: Boolean) {
        val associatives = Associatives()

        val list = ArrayList<Associative>()
        topicSearchs.list?.forEach { data ->
            val associative = Associative()
            associative.type = 4//4代表话题
            associative.id = data.thid.toLong()
            associative.name = data.title
            list.add(associative)
        }

        associatives.list = list

        if (reload) {
            view?.loadSuccess(associatives, topicSearchs.hasMore())
        } else {
            view?.loadMore(associatives, topicSearchs.hasMore())
        }
    }

    object AssociativesConsumer : BiConsumer<PostAutoCompleteFragment, Associatives?> {
        override fun accept(fragment: PostAutoCompleteFragment, data: Associatives?) {
            data?.let {
                // A null result leaves the current suggestions as they are, and hasMore is always
                // false for this list.
                fragment.loadSuccess(data, false)
            }
        }
    }

    object IgnoreOtherErrorConsumer : BiConsumer<PostAutoCompleteFragment, Throwable> {
        override fun accept(fragment: PostAutoCompleteFragment, throwable: Throwable) {
            //do nothing
        }
    }

    object IgnoreTopicErrorConsumer : BiConsumer<PostAutoCompleteFragment, Throwable> {
        override fun accept(fragment: PostAutoCompleteFragment, throwable: Throwable) {
            //do nothing
        }
    }

}
