/*
 * Failure handler for loading further comments: accept delegates to handleLoadMoreCommentAltError,
 * which resolves text_net_error through the application context and reports it through
 * onLoadMoreCommentFailure, whatever type the Throwable has.
 */
package com.dorrorel.activity.ui.articles.video.detail

import com.dorrorel.activity.R
import com.dorrorel.configuration.sGetApplicationContext
import io.reactivex.functions.BiConsumer

internal object LoadMoreCommentFailureAltConsumer : BiConsumer<VideoDetailInteractor, Throwable> {

    override fun accept(interactor: VideoDetailInteractor, error: Throwable) {
        handleLoadMoreCommentAltError(interactor, error)
    }

    fun handleLoadMoreCommentAltError(interactor: VideoDetailInteractor, error: Throwable) {
        val message = sGetApplicationContext().getString(R.string.text_net_error)
        interactor.onLoadMoreCommentFailure(message)
    }
}
