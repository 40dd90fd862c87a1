/*
 * Callbacks through which the presenter passes first-page or next-page results, or error messages,
 * to the view.
 */
package com.dorrorel.activity.ui.user.wallet.walletlist

import com.dorrorel.activity.ui.user.wallet.walletlist.entity.WalletDetailsResp

interface WalletSubListInteractor {

    fun onRefreshSuccess(data: WalletDetailsResp?)

    fun onRefreshFailure(message: String?)

    fun onMoreSuccess(data: WalletDetailsResp?)

    fun onMoreFailure(message: String?)
}
