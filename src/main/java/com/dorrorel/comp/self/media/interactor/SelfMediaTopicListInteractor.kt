/*
 * Callbacks through which a presenter gives the topic list view its first page, further pages or
 * an error message.
 */
package com.dorrorel.comp.self.media.interactor

import com.dorrorel.comp.self.media.data.SelfMediaTopic

/**
 * 自媒体专题列表的视图回调：首页加载与加载更多的结果（isFinal 为 true 表示还有下一页）。
 */
interface SelfMediaTopicListInteractor {
    fun onLoadSuccess(response: SelfMediaTopic?, isFinal: Boolean?)

    fun onLoadFailure(msg: String)

    fun onMoreSuccess(response: SelfMediaTopic?, isFinal: Boolean?)

    fun onMoreFailure(msg: String)
}
