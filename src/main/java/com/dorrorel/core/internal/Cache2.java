package com.dorrorel.core.internal;

/**
 * Two-value form of Cache; both values arrive in one call.
 */
public interface Cache2<T1, T2> {

    /**
     * success callback
     *
     * @param data1 object
     */
    void onCacheSuccess(T1 data1, T2 data2);

}
