/*
 * The presenter calls these after loading: rows plus a money string on success, otherwise an error
 * message.
 */
package com.dorrorel.activity.ui.user.wallet.walletdetail

import com.dorrorel.activity.ui.user.wallet.walletdetail.entity.DetailItem

interface WalletDetailInteractor {
    fun onRefreshSuccess(converList: ArrayList<DetailItem>, money:String)
    fun onRefreshFailure(string: String?)
}
