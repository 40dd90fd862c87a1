/*
 * Pages through the topic list for a SelfMediaTopicListInteractor, with a refresh request and a
 * load-more request that share offset. Refresh always fetches from position 0 and on success sets
 * offset to 20. Each load-more asks from offset and adds 20 on success. Failures leave offset
 * unchanged and report a fixed network-error string, so a retried more() asks for the same range.
 */
package com.dorrorel.comp.self.media.presenter

import android.os.Bundle

import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.self.media.data.SelfMediaTopic
import com.dorrorel.comp.self.media.interactor.SelfMediaTopicListInteractor
import com.dorrorel.comp.self.media.service.SelfMediaService
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.core.rx.async
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy

import io.reactivex.functions.BiConsumer

import retrofit2.Retrofit

class SelfMediaTopicListPresenter : BasePresenter<SelfMediaTopicListInteractor>() {

    // 1. 定义变量
    private var offset: Int = 0
    private var limit: Int = 20
    private val refreshId = 1
    private val moreId = 2
    private val service: SelfMediaService = (sGetConfiguration("retrofit") as Retrofit).create(SelfMediaService::class.java)

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // 2. 初始化producer
        setupProducers()
    }
    // 3. 刷新调用
    fun load() {
        // Offset is not reset here: a failed refresh keeps the previous offset, and a successful
        // one sets it to 20.
        start(refreshId)
    }
    // 4. 加载更多调用
    fun more() {
        start(moreId)
    }
    // 5. 初始化producer
    private fun setupProducers() {
        // 6. 定义刷新producer
        produce(refreshId, Strategy.DELIVER_ONLY_ONCE, {
            // A refresh always asks from the first item, whatever pages were loaded before.
            service.selfMediaTopicList(0, limit).async().map(ResultFunc<SelfMediaTopic>())
        }, BiConsumer { interactor: SelfMediaTopicListInteractor, topic: SelfMediaTopic ->
            interactor.onLoadSuccess(topic, topic.hasMore == 1)
            // Assigning rather than adding realigns offset with the end of the first page. For
            // example, after three loaded pages offset is 60, and a refresh brings it back to 20.
            offset = 20
        }, BiConsumer { interactor: SelfMediaTopicListInteractor, _: Throwable ->
            interactor.onLoadFailure(sGetApplicationContext().getString(R.string.basicui_text_net_error))
        })

        // 7. 定义加载更多producer
        produce(moreId, Strategy.DELIVER_ONLY_ONCE, {
            // Offset is read when the request is built, so a more() started after a refresh
            // success asks from 20.
            service.selfMediaTopicList(offset, limit).async().map(ResultFunc<SelfMediaTopic>())
        }, BiConsumer { interactor: SelfMediaTopicListInteractor, topic: SelfMediaTopic ->
            interactor.onMoreSuccess(topic, topic.hasMore == 1)
            offset += 20
        }, BiConsumer { interactor: SelfMediaTopicListInteractor, _: Throwable ->
            interactor.onMoreFailure(sGetApplicationContext().getString(R.string.basicui_text_net_error))
        })
    }

}
