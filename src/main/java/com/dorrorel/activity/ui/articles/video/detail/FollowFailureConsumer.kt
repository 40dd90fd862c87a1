/*
 * Turns a failed follow request into a user-facing message: accept delegates to handleFollowError,
 * which loads basicui_text_net_error rather than the text_net_error used by the sibling handlers,
 * and calls onFollowFailure.
 */
package com.dorrorel.activity.ui.articles.video.detail

import com.dorrorel.activity.R
import com.dorrorel.configuration.sGetApplicationContext
import io.reactivex.functions.BiConsumer

internal object FollowFailureConsumer : BiConsumer<VideoDetailInteractor, Throwable> {
    override fun accept(interactor: VideoDetailInteractor, error: Throwable) {
        handleFollowError(interactor, error)
    }

    fun handleFollowError(interactor: VideoDetailInteractor, error: Throwable) {
        val message = sGetApplicationContext().getString(R.string.basicui_text_net_error)
        interactor.onFollowFailure(message)
    }
}
