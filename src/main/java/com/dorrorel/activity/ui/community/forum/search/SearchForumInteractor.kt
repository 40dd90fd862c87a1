/*
 * Callback contract that the search presenter drives: one success and failure pair for the search
 * request, and start, success and failure callbacks for a follow or unfollow request.
 */
package com.dorrorel.activity.ui.community.forum.search

import com.dorrorel.data.entity.ForumCollectEntity

interface SearchForumInteractor<T> {
    /**
     * 获取主要数据成功
     */
    fun onRefreshSuccess(data: T)

    /**
     * 获取主要数据失败
     */
    fun onRefreshFailure(msg: String)

    /**
     * 关注论坛开始请求
     */
    fun onCollectStart()

    /**
     * 关注论坛成功
     */
    fun onCollectSuccess(action: String, data: ForumCollectEntity)

    /**
     * 关注论坛失败
     */
    fun onCollectFailure(msg: String)

}
