/*
 * Adapts RxJava's BiConsumer so a failed comment request reports back to the interactor: accept
 * delegates to handleCommentError, which passes the text_net_error string to onCommentFailure for
 * any Throwable.
 */
package com.dorrorel.activity.ui.articles.video.detail

import com.dorrorel.activity.R
import com.dorrorel.configuration.sGetApplicationContext
import io.reactivex.functions.BiConsumer

internal object CommentFailureConsumer : BiConsumer<VideoDetailInteractor, Throwable> {

    override fun accept(interactor: VideoDetailInteractor, error: Throwable) {
        handleCommentError(interactor, error)
    }

    fun handleCommentError(interactor: VideoDetailInteractor, error: Throwable) {
        val message = sGetApplicationContext().getString(R.string.text_net_error)
        interactor.onCommentFailure(message)
    }
}
