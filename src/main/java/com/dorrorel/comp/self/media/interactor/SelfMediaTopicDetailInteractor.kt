/*
 * Callbacks through which a presenter gives the topic detail view refreshed data, a further page
 * or an error message.
 */
package com.dorrorel.comp.self.media.interactor

import com.dorrorel.comp.self.media.data.SelfMediaDetail

/**
 * 自媒体专题详情的视图回调：刷新与加载更多的结果（isFinal 为 true 表示还有下一页）。
 */
interface SelfMediaTopicDetailInteractor {
    fun onRefreshSuccess(data: SelfMediaDetail, isFinal: Boolean?)

    fun onRefreshFailure(msg: String)

    fun onMoreSuccess(data: SelfMediaDetail, isFinal: Boolean?)

    fun onMoreFailure(msg: String)
}
