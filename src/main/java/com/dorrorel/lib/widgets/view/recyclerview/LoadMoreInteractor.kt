package com.dorrorel.lib.widgets.view.recyclerview

/**
 * Callbacks for refresh, load-more and cache results
 */
interface LoadMoreInteractor <T> {
    /**
     * Called before a request starts; each start is followed by its success or failure callback.
     */
    fun onRefreshStart()
    fun onMoreStart()

    /**
     * @param data Refreshed data
     */
    fun onRefreshSuccess(data: T?, hasMore: Boolean? = false)

    /**
     * @param data Data of the next page
     */
    fun onMoreSuccess(data: T?, hasMore: Boolean? = false)

    /**
     * @param data Cache data
     * @param hasMore Whether more data can continue pulling
     */
    fun onCacheSuccess(data: T?, hasMore: Boolean? = false)

    /**
     * @param errorMsg Error message
     */
    fun onRefreshFailure(errorMsg: String)

    /**
     * @param errorMsg Error message
     */
    fun onMoreFailure(errorMsg: String)
}
