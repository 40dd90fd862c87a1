/*
 * Loads one topic's detail in pages by offset for a SelfMediaTopicDetailInteractor, using separate
 * refresh and load-more requests. initTopicId must run before load, because both requests read
 * topicId and offset when they are built. Each success moves offset forward by 20 and a failure
 * leaves it unchanged. Failures report a fixed network-error string rather than the throwable's
 * message.
 */
package com.dorrorel.comp.self.media.presenter

import android.os.Bundle

import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.self.media.data.SelfMediaDetail
import com.dorrorel.comp.self.media.interactor.SelfMediaTopicDetailInteractor
import com.dorrorel.comp.self.media.service.SelfMediaService
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.core.rx.async
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy

import io.reactivex.functions.BiConsumer

import retrofit2.Retrofit

class SelfMediaTopicDetailPresenter : BasePresenter<SelfMediaTopicDetailInteractor>() {

    // 1. 定义变量
    private var topicId: Long = 0
    private var offset: Int = 0
    /**
     * Each request asks for limit items while the success handlers add a fixed 20 to offset, and
     * the two agree at this value.
     */
    private var limit: Int = 20
    private val refreshId = 11
    private val moreId = 12
    /**
     * The Retrofit instance is taken from the configuration under the key "retrofit", and the cast
     * fails if another type is stored there.
     */
    private val service = (sGetConfiguration("retrofit") as Retrofit).create(SelfMediaService::class.java)

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // 2. 初始化producer
        setupProducers()
    }

    // 3. 业务层调用，初始化专题id
    fun initTopicId(id: Long){
        topicId = id
    }

    // 4. 刷新调用
    fun load(){
        // Trace: load() sends offset 0 and a success makes it 20, then more() asks from 20 and a
        // second success makes it 40.
        offset = 0
        start(refreshId)
    }
    // 5. 加载更多调用
    fun more(){
        start(moreId)
    }

    // 6. 初始化producer
    private fun setupProducers(){
        // a. 定义刷新producer
        produce(refreshId, Strategy.DELIVER_ONLY_ONCE, {
            service.selfMediaTopicDetail(topicId, offset, limit).async().map(ResultFunc<SelfMediaDetail>())
        }, BiConsumer { interactor: SelfMediaTopicDetailInteractor, detail: SelfMediaDetail ->
            interactor.onRefreshSuccess(detail, detail.hasMore == 1)
            // A hasMore value of 1 means more pages remain, and any other value ends paging.
            offset += 20
        }, BiConsumer { interactor: SelfMediaTopicDetailInteractor, _: Throwable ->
            interactor.onRefreshFailure(sGetApplicationContext().getString(R.string.basicui_text_net_error))
        })

        // b. 定义更多producer
        produce(moreId, Strategy.DELIVER_ONLY_ONCE,
                {
                    service.selfMediaTopicDetail(topicId, offset, limit).async().map(ResultFunc<SelfMediaDetail>())
                },
                BiConsumer { interactor: SelfMediaTopicDetailInteractor, detail: SelfMediaDetail ->
                    interactor.onMoreSuccess(detail, detail.hasMore == 1)
                    offset += 20
                },
                BiConsumer { interactor: SelfMediaTopicDetailInteractor, _: Throwable ->
                    interactor.onMoreFailure(sGetApplicationContext().getString(R.string.basicui_text_net_error))
                })


    }

}
