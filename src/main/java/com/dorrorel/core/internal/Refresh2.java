/*
 * Refresh callback delivering two results together, on top of the inherited start and failure
 * callbacks.
 */
package com.dorrorel.core.internal;

public interface Refresh2<T1, T2> extends RefreshFailure, RefreshStart {

    void onRefreshSuccess(T1 data1, T2 data2);
}
