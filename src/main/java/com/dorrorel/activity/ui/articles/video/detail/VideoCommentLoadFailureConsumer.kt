/*
 * RxJava BiConsumer for a failed video-comment load: accept calls handleVideoCommentError, which
 * passes the fixed text_net_error string to onLoadVideoCommentFailure whatever error arrived.
 */
package com.dorrorel.activity.ui.articles.video.detail

import com.dorrorel.activity.R
import com.dorrorel.configuration.sGetApplicationContext
import io.reactivex.functions.BiConsumer

internal object VideoCommentLoadFailureConsumer : BiConsumer<VideoDetailInteractor, Throwable> {

    override fun accept(interactor: VideoDetailInteractor, error: Throwable) {
        handleVideoCommentError(interactor, error)
    }

    fun handleVideoCommentError(interactor: VideoDetailInteractor, error: Throwable) {
        val message = sGetApplicationContext().getString(R.string.text_net_error)
        interactor.onLoadVideoCommentFailure(message)
    }
}
