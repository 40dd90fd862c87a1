/*
 * Extends the load-more callback contract with two follow-result callbacks, each given the list
 * position that the follow request targeted.
 */
package com.dorrorel.comp.self.media.hotshot

import com.dorrorel.data.entity.FollowResponse
import com.dorrorel.lib.widgets.view.recyclerview.LoadMoreInteractor

/**
 * Component selfMedia vip 关注
 */
interface ISelfMediaHotShotInteractor<T> : LoadMoreInteractor<T> {
    fun onFollowFailed(position: Int)
    fun onFollowSuccess(position: Int, followResponse: FollowResponse)
}
