/*
 * Callback contract reporting results for refresh, load-more and recommended-user follow actions,
 * each with success or failure variants carrying message strings.
 */
package com.dorrorel.activity.ui.user.dynamic

import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.entity.XbbPushUserInfo

interface DynamicListInteractor {
    fun onRefreshSuccess(list: List<BaseFeedEntity>, recommendUser: List<XbbPushUserInfo>?, hasMore: Boolean)
    fun onRefreshFailure(string: String?)
    fun onMoreSuccess(list: List<BaseFeedEntity>, hasMore: Boolean)
    fun onMoreFailure(string: String?)
    fun onPushUserFollowSuccess(errorMsg: String?, state: Int)
    fun onFollowFailure(string: String?)
}
