/*
 * Loads a dealer's info for the fragment through two registered requests: a refresh, and a cache
 * read that passes true as the extra service argument. Both are registered in onCreate and run
 * only when refresh or cache starts them by id. Their factories read dealerId and brandId at start
 * time, so initData must be called first. Any refresh error becomes one fixed network-error
 * string, and cache errors are ignored.
 */
package com.dorrorel.activity.ui.motorcycle.dealer.dealerdetail

import android.os.Bundle

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.motorcycle.MotoService
import com.dorrorel.activity.ui.motorcycle.dealer.dealerdetail.entity.MotoDealerInfoResp
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.core.rx.async
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy

import io.reactivex.functions.BiConsumer

import nucleus5.presenter.Factory

class MotoDealerDetailPagePresenter : BasePresenter<MotoDealerDetailPageInteractor>() {
  private var service: MotoService = RetrofitManager.getRetrofit().create(MotoService::class.java)
  /**
   * These ids tie each start call to the request registered by produce, so they must stay
   * distinct.
   */
  private val refreshRequestId = 1
  private val cacheRequestId = 2
  private val resultFunc = IdentityResultFunc()
  /**
   * Public so the fragment can pass it when it opens a car detail; only initData changes it.
   */
  var dealerId = 0L
    private set
  private var brandId = 0L
  override fun onCreate(savedState: Bundle?) {
    super.onCreate(savedState)
    produceRefresh()
    produceCache()
  }

  fun initData(dealerId: Long, brandId: Long) {
    this.dealerId = dealerId
    this.brandId = brandId
  }

  fun refresh() {
    start(refreshRequestId)
  }

  fun cache() {
    start(cacheRequestId)
  }

  private fun produceRefresh() {
    // The Throwable is discarded, so a timeout, a parse error or an HTTP failure all show the same
    // message.
    produce(refreshRequestId, Strategy.DELIVER_ONLY_ONCE, Factory { service.dealerInfo(dealerId, brandId).map(resultFunc).async() }, BiConsumer<MotoDealerDetailPageInteractor, MotoDealerInfoResp> { interactor, resp -> interactor.onRefreshSuccess(resp) }, BiConsumer<MotoDealerDetailPageInteractor, Throwable> { interactor, _ -> interactor.onRefreshFailure(sGetApplicationContext().getString(R.string.text_net_error)) })
  }

  private fun produceCache() {
    produce(cacheRequestId, Strategy.DELIVER_ONLY_ONCE, Factory { service.dealerInfo(dealerId, brandId, true).map(resultFunc).async() }, BiConsumer<MotoDealerDetailPageInteractor, MotoDealerInfoResp> { interactor, resp -> interactor.onCacheSuccess(resp) }, BiConsumer<MotoDealerDetailPageInteractor, Throwable> { _, _ -> })
  }

  /**
   * Passes each response through unchanged as the mapping step of both request chains.
   */
  private class IdentityResultFunc : ResultFunc<MotoDealerInfoResp>() {
    override fun process(t: MotoDealerInfoResp): MotoDealerInfoResp {
      return t
    }
  }
}
