/*
 * Refresh, cache and contrast-count callbacks for a list of type T; hasMore defaults to false, and
 * `in T` lets a handler for a supertype stand in.
 */
package com.dorrorel.activity.ui.cars.Interactor

interface FindCarNewEnergyInteractor<in T> {
    fun onRefreshStart()
    fun onRefreshFailure(errorMsg: String)
    fun onContrastCount(count: Long)
    fun onRefreshSuccess(t: T?, hasMore: Boolean? = false)
    fun onCacheSuccess(t: T?, hasMore: Boolean? = false)
}
