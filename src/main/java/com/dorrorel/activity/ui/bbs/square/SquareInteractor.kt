/*
 * Callbacks through which cached and refreshed square data, or their failures, reach the view.
 */
package com.dorrorel.activity.ui.bbs.square

import com.dorrorel.activity.ui.bbs.square.entity.SquareListResp

interface SquareInteractor {

    fun onRefreshSuccess(data: SquareListResp?)

    fun onCacheSuccess(data: SquareListResp?)

    fun onRefreshFailure(msg: String)

    fun onCacheFailure()

}
