/*
 * Maps any Throwable from a favorite request onto the interactor: accept calls
 * handleFavoriteAltError, which resolves text_net_error through the application context and passes
 * it to onFavoriteFailure.
 */
package com.dorrorel.activity.ui.articles.video.detail

import com.dorrorel.activity.R
import com.dorrorel.configuration.sGetApplicationContext
import io.reactivex.functions.BiConsumer

internal object FavoriteFailureAltConsumer : BiConsumer<VideoDetailInteractor, Throwable> {
    override fun accept(interactor: VideoDetailInteractor, error: Throwable) {
        handleFavoriteAltError(interactor, error)
    }

    fun handleFavoriteAltError(interactor: VideoDetailInteractor, error: Throwable) {
        interactor.onFavoriteFailure(sGetApplicationContext().getString(R.string.text_net_error))
    }
}
