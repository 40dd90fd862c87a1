/*
 * Callbacks through which the presenter hands refresh errors and fresh or cached dealer info to
 * the view.
 */
package com.dorrorel.activity.ui.motorcycle.dealer.dealerdetail

import com.dorrorel.activity.ui.motorcycle.dealer.dealerdetail.entity.MotoDealerInfoResp

interface MotoDealerDetailPageInteractor {
  fun onRefreshFailure(msg: String)

  fun onCacheSuccess(data: MotoDealerInfoResp)

  fun onRefreshSuccess(data: MotoDealerInfoResp)
}
