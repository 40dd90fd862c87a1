/*
 * Fetches pages of wallet entries of one type from WalletService for the list fragment. onCreate
 * registers two requests, under refreshId and moreId. load resets the page to 1 before starting
 * the first request; more starts the second without a reset. Both requests share the page counter,
 * which advances only after a non-null response. Failures are reported with a fixed network-error
 * string rather than the error itself.
 */
package com.dorrorel.activity.ui.user.wallet.walletlist

import android.os.Bundle
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.user.wallet.WalletService
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.core.rx.convert
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.Strategy
import nucleus5.factory.RequiresPresenter

@RequiresPresenter(WalletSubListPresenter::class)
class WalletSubListPresenter : BasePresenter<WalletSubListInteractor>() {
    /**
     * Ids that link the start calls in load and more to the requests registered in onCreate.
     */
    private val refreshId = 1
    private val moreId = 2

    private var type = 1
    /**
     * Next page to request. For example, load fetches page 1 and leaves 2, then two calls to more
     * fetch pages 2 and 3 and leave 4.
     */
    private var page = 1
    private val pageSize = 20
    private var walletService = RetrofitManager.getRetrofit().create(WalletService::class.java)


    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        registerMore()
        registerRefresh()
    }


    private fun registerRefresh() {
        produce(refreshId, Strategy.DELIVER_ONLY_ONCE, {
            walletService.getWalletList(type, page, pageSize).subscribeOnIO().observeOnMainThread().convert()
        }, { interactor, walletResp ->
            if (walletResp != null) {
                page++
                interactor.onRefreshSuccess(walletResp)
            }
        }, { interactor, _ ->
            interactor.onRefreshFailure(sGetApplicationContext().getString(R.string.text_net_error))
        })
    }


    private fun registerMore() {
        produce(moreId, Strategy.DELIVER_ONLY_ONCE, {
            walletService.getWalletList(type, page, pageSize)
                    .subscribeOnIO().observeOnMainThread().convert()
        }, { interactor, walletResp ->
            if (walletResp != null) {
                page++
                interactor.onMoreSuccess(walletResp)
            }
        }, { interactor, _ ->
            interactor.onMoreFailure(sGetApplicationContext().getString(R.string.text_net_error))
        })
    }


    /**
     * 重新加载
     */
    fun load() {
        // The reset comes before start, so a refresh always asks for page 1 whatever more calls
        // came before.
        page = 1
        start(refreshId)
    }

    /**
     * 加载更多
     */
    fun more() {
        // Asks for whatever page the last success left, or repeats the same page after a failure.
        start(moreId)
    }

    /**
     * 设置 类型
     */
    fun setType(type: Int) {
        // Sent with every later request; if setType is never called, the type stays 1.
        this.type = type
    }
}
