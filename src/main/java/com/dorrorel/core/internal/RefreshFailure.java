/*
 * Single callback that reports a refresh failure as an error message string.
 */
package com.dorrorel.core.internal;

public interface RefreshFailure {

    void onRefreshFailure(String errorMsg);
}
