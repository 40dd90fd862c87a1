/*
 * Receives the result of loading post move reasons: the PostMoveList on success, or an error
 * message on failure.
 */
package com.dorrorel.activity.ui.discovery.interactor;

import com.dorrorel.data.entity.PostMoveList;

public interface PostMoveDataInteractor {
    void onLoadReasonSuccess(PostMoveList data);

    void onLoadReasonFailure(String errorMessage);
}
