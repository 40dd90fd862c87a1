/*
 * Adds notify-toggle result callbacks, with list position and new state, to the load-more
 * contract.
 */
package com.dorrorel.activity.ui.articles.live.interactor

import com.dorrorel.lib.widgets.view.recyclerview.LoadMoreInteractor

interface ArticleLiveInteractor<T> : LoadMoreInteractor<T> {
    fun onNotifySuccess(pos: Int, isNotifyOpen: Boolean)
    fun onNotifyFailed()
}
