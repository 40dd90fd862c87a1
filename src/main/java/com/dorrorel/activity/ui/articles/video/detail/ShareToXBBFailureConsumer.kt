/*
 * Handles a failed share-to-XBB request: accept calls handleShareError, which hides progress
 * before it reports a message through onShareToXBBFailure.
 */
package com.dorrorel.activity.ui.articles.video.detail

import com.dorrorel.activity.R
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.lib.rx.exception.ResultResponseException
import io.reactivex.functions.BiConsumer

internal object ShareToXBBFailureConsumer : BiConsumer<VideoDetailInteractor, Throwable> {
    override fun accept(interactor: VideoDetailInteractor, error: Throwable) {
        handleShareError(interactor, error)
    }

    fun handleShareError(interactor: VideoDetailInteractor, error: Throwable) {
        interactor.hideProgress()
        // The exception's own message is used only when the error is a ResultResponseException
        // with a non-null message; every other case, such as a timeout exception, shows
        // article_text_net_error.
        val message = (error as? ResultResponseException)?.message
            ?: sGetApplicationContext().getString(R.string.article_text_net_error)
        interactor.onShareToXBBFailure(message)
    }
}
