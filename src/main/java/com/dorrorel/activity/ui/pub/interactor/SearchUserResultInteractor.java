/*
 * Extends the paged refresh-and-more callbacks with the outcome of a follow request. Results are
 * identified by clickIndex, the position of the clicked row.
 */
package com.dorrorel.activity.ui.pub.interactor;

import com.dorrorel.data.entity.FollowResponse;
import com.dorrorel.data.util.RefreshAndMoreInteractor;

public interface SearchUserResultInteractor<T> extends RefreshAndMoreInteractor<T> {
    void onFollowSuccess(int clickIndex, FollowResponse response);
    void onFollowFailed(int clickIndex);
}
