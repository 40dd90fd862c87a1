/*
 * Comment-failure handler that mirrors CommentFailureConsumer: accept forwards to
 * handleCommentFallbackError, which looks up text_net_error through the application context and
 * hands it to onCommentFailure, whatever type the Throwable has.
 */
package com.dorrorel.activity.ui.articles.video.detail

import com.dorrorel.activity.R
import com.dorrorel.configuration.sGetApplicationContext
import io.reactivex.functions.BiConsumer

internal object CommentFailureFallbackConsumer : BiConsumer<VideoDetailInteractor, Throwable> {
    override fun accept(interactor: VideoDetailInteractor, error: Throwable) {
        handleCommentFallbackError(interactor, error)
    }

    fun handleCommentFallbackError(interactor: VideoDetailInteractor, error: Throwable) {
        val message = sGetApplicationContext().getString(R.string.text_net_error)
        interactor.onCommentFailure(message)
    }
}
