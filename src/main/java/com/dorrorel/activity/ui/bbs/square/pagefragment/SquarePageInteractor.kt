/*
 * Callbacks reporting square-page results: the cached and refreshed first page, next pages,
 * follows for recommended users and feed posts, and the recommended-user refresh. Cache loading
 * has no failure callback, and both follow successes share onFollowFailure.
 */
package com.dorrorel.activity.ui.bbs.square.pagefragment

import com.dorrorel.activity.ui.bbs.square.entity.SquareListResp
import com.dorrorel.data.entity.PushUsersResp

/**
 * Desc: 广场页面
 */

interface SquarePageInteractor {
    fun onCacheSuccess(data: SquareListResp?)

    fun onRefreshSuccess(data: SquareListResp?)

    fun onRefreshFailure(msg: String)

    fun onMoreSuccess(data: SquareListResp?)

    fun onMoreFailure(msg: String)

    fun onPushUserFollowSuccess(msg: String?, followStatus: Int)

    fun onFeedFollowSuccess(msg: String?, followStatus: Int)

    fun onFollowFailure(msg: String?)

    fun refreshIrUserSuccess(data: PushUsersResp?)

    fun refreshIrUserFailure()
}
