/*
 * Receives a post move result: the post id with the target forum's id and name, or an error
 * message.
 */
package com.dorrorel.activity.ui.discovery.interactor;

public interface PostMoveInteractor {
    void onPostSuccess(int postId, int forumId, String forumName);

    void onPostFailure(String errorMessage);
}
