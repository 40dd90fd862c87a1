/*
 * RxJava BiConsumer for a failed load of additional comments: accept calls
 * handleLoadMoreCommentError, which passes the same text_net_error string to
 * onLoadMoreCommentFailure for every Throwable it receives.
 */
package com.dorrorel.activity.ui.articles.video.detail

import com.dorrorel.activity.R
import com.dorrorel.configuration.sGetApplicationContext
import io.reactivex.functions.BiConsumer

internal object LoadMoreCommentFailureConsumer : BiConsumer<VideoDetailInteractor, Throwable> {

    override fun accept(interactor: VideoDetailInteractor, error: Throwable) {
        handleLoadMoreCommentError(interactor, error)
    }

    fun handleLoadMoreCommentError(interactor: VideoDetailInteractor, error: Throwable) {
        val message = sGetApplicationContext().getString(R.string.text_net_error)
        interactor.onLoadMoreCommentFailure(message)
    }
}
