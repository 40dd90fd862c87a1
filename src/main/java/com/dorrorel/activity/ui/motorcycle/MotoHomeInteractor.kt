/*
 * Callbacks a view implements for refresh start, failure, and cached or fresh data.
 */
package com.dorrorel.activity.ui.motorcycle

interface MotoHomeInteractor<T> {
    fun onRefreshStart()
    fun onRefreshFailure(errorMsg: String)
    fun onCacheSuccess(t: T?, hasMore: Boolean? = false)
    fun onRefreshSuccess(t: T?, hasMore: Boolean? = false)
}
