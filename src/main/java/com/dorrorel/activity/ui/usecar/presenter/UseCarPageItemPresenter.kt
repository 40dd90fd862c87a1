/*
 * Loads pages of the use-car feed for a load-more list view in three stages: a cached first page,
 * a network refresh, and further pages. onCreate registers each stage as a producer under its own
 * task id, so it must run before loadCache, load or more start those tasks. The public methods set
 * the shared loadType and offset, then start the matching task. Every response is mapped through
 * ItemTypeAssigner, which sets each entity's display item type before the view callback runs.
 */
package com.dorrorel.activity.ui.usecar.presenter

import android.os.Bundle
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.usecar.service.UseCarService
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.data.entity.LabelListResponse
import com.dorrorel.data.model.ArticleEntity
import com.dorrorel.data.util.RemoveDuplicateResultFunc
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.Strategy
import com.dorrorel.lib.widgets.view.recyclerview.LoadMoreInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UseCarPageItemPresenter : BasePresenter<LoadMoreInteractor<LabelListResponse>>() {
    /**
     * The three ids are negative and distinct; each keys one producer for start and stop.
     */
    private val cacheTaskId = -1
    private val refreshTaskId = -2
    private val moreTaskId = -3
    private var useCarService: UseCarService = RetrofitManager.retrofit.create(UseCarService::class.java)
    /**
     * Sent as the request's type query; loadCache and load set it, and more reuses it.
     */
    private var loadType: Int = 1

    /**
     * True from more() until that task succeeds or fails, so it marks a page request in flight.
     */
    var isLoadMore = false
    var isCacheSuccess = false
    /**
     * Offset of the next page: load resets it to 0 and each network success adds 10, so after a
     * refresh the first more asks for 10, then 20.
     */
    private var offset: Int = 0

    private val itemTypeAssigner = ItemTypeAssigner()

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        initCacheProducer()
        initRefreshProducer()
        initMoreProducer()
    }

    fun loadCache(type: Int) {
        this.loadType = type
        start(cacheTaskId)
    }

    fun load(type: Int) {
        this.loadType = type
        offset = 0
        // The assigner is reset together with offset so a fresh load starts it anew.
        itemTypeAssigner.reset()
        start(refreshTaskId)
    }

    fun more() {
        // more leaves loadType and offset alone, so it continues from the last load.
        isLoadMore = true
        start(moreTaskId)
    }

    private fun initCacheProducer() {
        produce(cacheTaskId, Strategy.DELIVER_ONLY_ONCE, {
            useCarService.getUseCarItemData(loadType, offset, cache = true)
                    .map(itemTypeAssigner)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }, { view, feedData ->
            if (feedData != null) {
                // A null result is skipped, leaving isCacheSuccess false.
                isCacheSuccess = true
                view.onCacheSuccess(feedData, feedData.isFinal)
            }
        }, { _, _ ->
            // cache failures are ignored
        })
    }

    private fun initRefreshProducer() {
        produce(refreshTaskId, Strategy.DELIVER_ONLY_ONCE, {
            useCarService.getUseCarItemData(loadType, offset, cache = false)
                    .map(itemTypeAssigner)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }, { view, feedData ->
            offset += 10
            // offset has already advanced even for a null result; the cache task is stopped only
            // once refresh data reaches the view.
            if (feedData != null) {
                stop(cacheTaskId)
                view.onRefreshSuccess(feedData, feedData.isFinal)
            }
        }, { view, _ ->
            view.onRefreshFailure(sGetApplicationContext().getString(R.string.live_comment_text_net_error))
        })
    }

    private fun initMoreProducer() {
        produce(moreTaskId, Strategy.DELIVER_ONLY_ONCE, {
            useCarService.getUseCarItemData(loadType, offset, cache = false)
                    .map(itemTypeAssigner)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }, { view, feedData ->
            offset += 10
            // Cleared before the null check so a null result still ends the load-more state.
            isLoadMore = false
            if (feedData != null) {
                view.onMoreSuccess(feedData, feedData.isFinal)
            }
        }) { view, _ ->
            isLoadMore = false
            // offset is unchanged on failure, so the next more asks for the same page again.
            view.onMoreFailure(sGetApplicationContext().getString(R.string.live_comment_text_net_error))
        }
    }

    /**
     * Runs the base class's processing on each response, then tags its entities in place.
     */
    private class ItemTypeAssigner : RemoveDuplicateResultFunc<LabelListResponse>() {
        override fun process(t: LabelListResponse): LabelListResponse {
            return assignItemTypes(t)
        }

        private fun assignItemTypes(item: LabelListResponse): LabelListResponse {
            super.process(item)
            val entities = item.list
            if (entities != null) {
                for (entity in entities) {
                    // Type 4 gets 60 whatever its class; an ArticleEntity gets 62 with three or
                    // more image URLs and 61 otherwise, e.g. two URLs or null give 61. Other
                    // entities keep their itemType.
                    if (entity.type == 4) {
                        entity.itemType = 60
                    } else if (entity is ArticleEntity) {
                        val imgUrlList = entity.imageUrlList
                        if (imgUrlList != null && imgUrlList.size > 2) {
                            entity.itemType = 62
                        } else {
                            entity.itemType = 61
                        }
                    }
                }
            }

            return item
        }
    }
}
