/*
 * Single no-argument callback, which the Refresh interfaces inherit.
 */
package com.dorrorel.core.internal;

public interface RefreshStart {
    void onRefreshStart();
}
