/*
 * Generic callbacks for refresh, load-more and cache results of type T, with nullable payloads,
 * hasMore defaulting to false, and failure messages.
 */
package com.dorrorel.activity.ui.xbb.interactor

interface MediaVideoInteractor<T> {

    fun onRefreshStart()

    fun onRefreshSuccess(t: T?, hasMore: Boolean? = false)

    fun onMoreStart()

    fun onMoreSuccess(t: T?, hasMore: Boolean? = false)

    fun onRefreshFailure(errorMsg: String)

    fun onMoreFailure(errorMsg: String)

    fun onCacheSuccess(t: T?, hasMore: Boolean? = false)
}
