/*
 * Extends the refresh and load-more callbacks of SearchNewInteractor with two more lifecycles,
 * content refresh and collect, each reported as start, success or failure.
 */
package com.dorrorel.activity.ui.pub.interactor

import com.dorrorel.data.entity.ForumCollectEntity

interface SearchCommunityInteractor<T> : SearchNewInteractor<T> {

    fun onContentRefreshSuccess(data: T, hasMore: Boolean)

    fun onContentRefreshStart()

    fun onContentRefreshFailure(msg: String)

    fun onCollectFailure(msg: String)

    fun onCollectSuccess(action: String, data: ForumCollectEntity)

    fun onCollectStart()
}
