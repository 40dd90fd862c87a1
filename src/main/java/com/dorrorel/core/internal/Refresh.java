package com.dorrorel.core.internal;

/**
 * Adds the typed success callback to the shared start and failure hooks.
 */
public interface Refresh<T> extends RefreshFailure, RefreshStart {

    /**
     * @param data success data
     */
    void onRefreshSuccess(T data);
}
