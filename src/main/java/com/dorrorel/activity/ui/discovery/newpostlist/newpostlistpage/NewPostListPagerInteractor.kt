/*
 * Declares the callbacks a post-list page gets from its data layer. It extends load-more handling
 * of PostListModel with results for tab titles, feed follows, permission denials, refreshed
 * recommended users, and follows started from a recommendation row.
 */
package com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage

import android.support.v7.widget.RecyclerView

import com.dorrorel.activity.ui.discovery.newpostlist.entity.DigestItem
import com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.entity.PostListModel
import com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.holder.NewPostRecommendUserItemHolder
import com.dorrorel.data.entity.FollowResponse
import com.dorrorel.data.entity.PostIrUserEntities
import com.dorrorel.lib.widgets.view.recyclerview.LoadMoreInteractor

/**
 * Paging results arrive through the inherited load-more contract, typed to PostListModel.
 */
interface NewPostListPagerInteractor : LoadMoreInteractor<PostListModel> {
    /**
     * The list has the same type that NewPostListAdapter.update takes to rebuild the tabs.
     */
    fun onUpdateTitleData(digestList: List<DigestItem>)

    /**
     * Follow result for the feed, given as an Int state, while onFollowSuccess carries the full
     * response and the row it came from.
     */
    fun onFeedFollowSuccess(msg: String?, state: Int)
    fun onFeedFollowFailed(msg: String?)

    /**操作无权限*/
    fun onNoPermission(message: String?, cache: Boolean)

    fun refreshIrUserSuccess(postIrUser: PostIrUserEntities)

    /**
     * Unlike the follow callbacks, the message here is non-null.
     */
    fun refreshIrUserFailure(errorMsg: String)

    /**
     * 关注成功
     * @param userId
     * @param response
     */
    fun onFollowSuccess(
        userId: Long,
        response: FollowResponse?,
        recommendHolder: NewPostRecommendUserItemHolder?,
        rv: RecyclerView?,
        position: Int,
        isAdd: Boolean
    )

    /**
     * 关注失败
     * @param userId
     * @param message
     */
    fun onFollowFailed(
        userId: Long,
        recommendHolder: NewPostRecommendUserItemHolder?,
        message: String
    )


}
