/*
 * Generic refresh callbacks: a start signal, then either success carrying data of type T or
 * failure.
 */
package com.dorrorel.activity.ui.discovery.interactor;

public interface SubForumListInteractor<T> {
    void onRefreshStart();

    void onRefreshSuccess(T subForumEntities);

    void onRefreshFailure();

}
