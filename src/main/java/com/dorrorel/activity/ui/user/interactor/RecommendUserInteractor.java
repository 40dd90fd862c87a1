/*
 * Callbacks for recommended users: loading the pushed user list, following one user by list
 * position, and following all of them.
 */
package com.dorrorel.activity.ui.user.interactor;

import com.dorrorel.data.entity.FollowResponse;
import com.dorrorel.data.entity.PushUserEntities;

public interface RecommendUserInteractor {

    void getPushUserSuccess(PushUserEntities entities);

    void getPushUserFailure(String message);

    void getPushUserStart();

    void onFollowSuccess(int position, FollowResponse response);

    void onFollowFailure(int position, final String errorMsg );

    void onFollowAllSuccess();

    void onFollowAllFailure();
}
