/*
 * Callbacks for a discount list view, adding content-refresh start, success and failure to the
 * inherited load-more callbacks.
 */
package com.dorrorel.activity.ui.cars.findcars.discount

import com.dorrorel.lib.widgets.view.recyclerview.LoadMoreInteractor

interface DiscountInteractor<T> : LoadMoreInteractor<T> {

    fun onContentRefreshFailure(msg: String)

    fun onContentRefreshSuccess(data: T, hasMore: Boolean)

    fun onContentRefreshStart()
}
