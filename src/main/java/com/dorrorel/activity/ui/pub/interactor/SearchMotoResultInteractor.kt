/*
 * Result callbacks for a moto search: refresh and load-more each end either in success with a
 * nullable SearchMotoResultResp or in failure with a message, and neither has a start callback.
 */
package com.dorrorel.activity.ui.pub.interactor

import com.dorrorel.data.entity.SearchMotoResultResp

interface SearchMotoResultInteractor {

    /**
     * 刷新成功时候回调
     */
    fun onRefreshSuccess(data: SearchMotoResultResp?)

    /**
     * 刷新失败时候回调
     */
    fun onRefreshFailure(msg: String)

    /**
     * 加载更多成功时候回调
     */
    fun onMoreSuccess(data: SearchMotoResultResp?)

    /**
     * 加载更多失败时候回调
     */
    fun onMoreFailure(msg: String)
}
