/*
 * Generic search callbacks in which refresh and load-more each report a start, then either success
 * with data of type T plus a hasMore flag or failure with a message.
 */
package com.dorrorel.activity.ui.pub.interactor

interface SearchNewInteractor<T> {

    /**
     * 刷新成功时候回调
     */
    fun onRefreshSuccess(data: T, hasMore: Boolean)

    /**
     * 刷新开始时候回调
     */
    fun onRefreshStart()

    /**
     * 刷新失败时候回调
     */
    fun onRefreshFailure(msg: String)

    /**
     * 加载更多成功时候回调
     */
    fun onMoreSuccess(data: T, hasMore: Boolean)

    /**
     * 加载更多开始时候回调
     */
    fun onMoreStart()

    /**
     * 加载更多失败时候回调
     */
    fun onMoreFailure(msg: String)
}
