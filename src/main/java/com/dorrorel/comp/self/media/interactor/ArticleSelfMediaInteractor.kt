/*
 * Adds follow and enrollment-check results, each with a message, to the paged loading callbacks of
 * LoadMoreInteractor.
 */
package com.dorrorel.comp.self.media.interactor

import com.dorrorel.lib.widgets.view.recyclerview.LoadMoreInteractor

/**
 * 自媒体频道的视图回调：分页加载，关注/取消关注作者的结果，以及当前用户的入驻审核状态。
 */
interface ArticleSelfMediaInteractor<T> : LoadMoreInteractor<T> {
    fun onFollowSuccess(message: String, followStatus: Int)

    fun onFollowFailure(message: String)

    fun onUserCheckSuccess(status: Int, message: String)
}
