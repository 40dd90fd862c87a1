/*
 * Extends load-more callbacks for FilterPosts with outcomes of refreshing a user list and of
 * following a user. The follow callbacks carry the row's holder, and on success also the
 * RecyclerView and position, so the receiver can redraw that row.
 */
package com.dorrorel.activity.ui.articles.interactor

import android.support.v7.widget.RecyclerView

import com.dorrorel.activity.ui.xbb.viewholder.CommunityIrUserItemHolder
import com.dorrorel.data.entity.FilterPosts
import com.dorrorel.data.entity.FollowResponse
import com.dorrorel.data.entity.PostIrUserEntities
import com.dorrorel.lib.widgets.view.recyclerview.LoadMoreInteractor

interface FilteredPostInteractor : LoadMoreInteractor<FilterPosts> {
    fun refreshIrUserSuccess(t: PostIrUserEntities?)
    fun refreshIrUserFailure()
    fun followSuccess(userId: Long, response: FollowResponse,
                      itemHolder: CommunityIrUserItemHolder?, rv: RecyclerView?, position: Int)

    fun followFailure(userId: Long, itemHolder: CommunityIrUserItemHolder?, error: String)
}
