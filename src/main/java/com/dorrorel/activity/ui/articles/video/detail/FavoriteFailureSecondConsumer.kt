/*
 * Favorite-failure BiConsumer: accept routes to handleFavoriteSecondError, which calls
 * onFavoriteFailure with the localized text_net_error string, so the Throwable's own message is
 * never shown and all failures read alike.
 */
package com.dorrorel.activity.ui.articles.video.detail

import com.dorrorel.activity.R
import com.dorrorel.configuration.sGetApplicationContext
import io.reactivex.functions.BiConsumer

internal object FavoriteFailureSecondConsumer : BiConsumer<VideoDetailInteractor, Throwable> {
    override fun accept(interactor: VideoDetailInteractor, error: Throwable) {
        handleFavoriteSecondError(interactor, error)
    }

    fun handleFavoriteSecondError(interactor: VideoDetailInteractor, error: Throwable) {
        interactor.onFavoriteFailure(sGetApplicationContext().getString(R.string.text_net_error))
    }
}
