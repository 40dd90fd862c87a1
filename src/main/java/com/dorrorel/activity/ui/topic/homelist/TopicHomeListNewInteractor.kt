/*
 * Callbacks the topic home list presenter sends to its view: header and first-page rendering,
 * load-more results, follow results, and a failure message for refresh, load more and follow.
 */
package com.dorrorel.activity.ui.topic.homelist

import com.dorrorel.activity.ui.topic.homelist.entity.ThemeInfo
import com.dorrorel.data.model.PostEntity

interface TopicHomeListNewInteractor {

    fun renderHeaderData(t: ThemeInfo?, subscribeCount: Int)

    fun renderListData(data: List<PostEntity>?, hasMore: Boolean)

    fun onRefreshFailure(msg: String?)

    fun onMoreSuccess(data: List<PostEntity>?, hasMore: Boolean)

    fun onMoreFailure(msg: String?)

    fun onFollowSuccess(msg: String?, resultCode: Int)

    fun onFollowFailed(msg: String?)
}
