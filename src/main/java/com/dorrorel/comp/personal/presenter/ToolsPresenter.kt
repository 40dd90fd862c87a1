/*
 * Loads the tool-set list for ToolsFragment through two requests keyed by integer ids: a cached
 * one and a refresh. Both call the same endpoint and differ only in the CACHEQUERY flag. onCreate
 * registers both producers, and requestCache and requestRefresh then start them by id. Results
 * reach the fragment through the consumer objects in this package, and a successful refresh also
 * calls stop on the cache id before handing over its list.
 */
package com.dorrorel.comp.personal.presenter

import android.os.Bundle
import com.dorrorel.comp.personal.entity.ToolSetListEntity
import com.dorrorel.comp.personal.fragment.ToolsFragment
import com.dorrorel.comp.personal.service.ToolsService
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.core.rx.convert
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.Strategy
import io.reactivex.functions.BiConsumer
import nucleus5.presenter.Factory
import retrofit2.Retrofit

class ToolsPresenter : BasePresenter<ToolsFragment>() {
    /**
     * The Retrofit instance is looked up in configuration under the key retrofit when the
     * presenter is built.
     */
    private val service = sGetConfiguration<Retrofit>("retrofit").create<ToolsService>(ToolsService::class.java)

    private val cacheRequestId = 1
    private val refreshRequestId = 2

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        setupProducers()
    }

    fun requestCache() {
        start(cacheRequestId)
    }

    fun requestRefresh(interactor: ToolsFragment) {
        // The fragment is told the refresh has begun before the request is started.
        interactor.onRefreshStart()
        start(refreshRequestId)
    }

    private fun setupProducers() {
        produce(cacheRequestId, Strategy.DELIVER_ONLY_ONCE,
                Factory { service.getTools(true).subscribeOnIO().observeOnMainThread().convert() },
                CacheSuccessConsumer,
                CacheErrorConsumer
        )
        produce(refreshRequestId, Strategy.DELIVER_ONLY_ONCE,
                Factory { service.getTools(false).subscribeOnIO().observeOnMainThread().convert() },
                object : BiConsumer<ToolsFragment, ToolSetListEntity> {
                    override fun accept(fragment: ToolsFragment, entity: ToolSetListEntity) {
                        stop(cacheRequestId)
                        fragment.onRefreshSuccess(entity)
                    }

                },
                RefreshErrorConsumer
        )
    }
}
