/*
 * Callbacks through which the dealer list presenter delivers refresh, load-more and cached results
 * or failure messages.
 */
package com.dorrorel.activity.ui.motorcycle.dealer.dealerlist

import com.dorrorel.activity.ui.motorcycle.dealer.dealerlist.entity.MotoDealersResp

interface MotorDealerListInteractor {
    fun onRefreshSuccess(data: MotoDealersResp?)
    fun onRefreshFailure(msg: String)
    fun onMoreSuccess(data: MotoDealersResp?)
    fun onMoreFailure(msg: String)
    fun onCacheSuccess(data: MotoDealersResp?)
}
