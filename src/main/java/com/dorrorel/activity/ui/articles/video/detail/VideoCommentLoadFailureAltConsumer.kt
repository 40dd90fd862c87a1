/*
 * Failure handler for loading a video's comments: accept forwards to handleVideoCommentAltError,
 * which resolves text_net_error through the application context and reports it through
 * onLoadVideoCommentFailure for any Throwable.
 */
package com.dorrorel.activity.ui.articles.video.detail

import com.dorrorel.activity.R
import com.dorrorel.configuration.sGetApplicationContext
import io.reactivex.functions.BiConsumer

internal object VideoCommentLoadFailureAltConsumer : BiConsumer<VideoDetailInteractor, Throwable> {

    override fun accept(interactor: VideoDetailInteractor, error: Throwable) {
        handleVideoCommentAltError(interactor, error)
    }

    fun handleVideoCommentAltError(interactor: VideoDetailInteractor, error: Throwable) {
        val message = sGetApplicationContext().getString(R.string.text_net_error)
        interactor.onLoadVideoCommentFailure(message)
    }
}
