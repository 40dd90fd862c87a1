package com.dorrorel.core.internal;

/**
 * Callback that delivers a single value of type T on success.
 */
public interface Cache<T> {

    /**
     * success callback
     *
     * @param data object
     */
    void onCacheSuccess(T data);

}
