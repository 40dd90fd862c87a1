/*
 * Callbacks that AddFriendPresenter delivers: cache, refresh and next-page results and their
 * failures, the hasMore flag through onMoreFinal, the end of a refresh, and the start, success and
 * failure of a follow.
 */
package com.dorrorel.activity.ui.user.interactor;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorrorel.data.entity.AddFriendEntity;
import com.dorrorel.data.entity.FollowResponse;

public interface AddFriendInteractor {
    void onStopRefresh();

    void onMoreFinal(boolean hasMore);

    void onAddFriendRefreshSuccess(AddFriendEntity entity);

    void onAddFriendRefreshFailure();

    void onAddFriendNextSuccess(AddFriendEntity entity);

    void onAddFriendNextFailure();

    void onFollowSuccess(long uid, FollowResponse response);

    /**
     * The presenter passes back the views it stored when the follow began.
     */
    void onFollowFailure(RelativeLayout followButton, LinearLayout followContainer);

    void onFollowStart(RelativeLayout followButton, LinearLayout followContainer);

    void onAddFriendCacheSuccess(AddFriendEntity entity);
}
