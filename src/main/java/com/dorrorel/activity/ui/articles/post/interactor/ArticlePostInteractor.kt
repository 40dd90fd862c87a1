/*
 * Adds follow success and failure callbacks to the load-more view contract that the presenter
 * reports to.
 */
package com.dorrorel.activity.ui.articles.post.interactor

import com.dorrorel.lib.widgets.view.recyclerview.LoadMoreInteractor

interface ArticlePostInteractor<T> : LoadMoreInteractor<T> {
    fun onFollowSuccess(msg: String, status: Int)

    fun onFollowFailure(errorMsg: String)
}
