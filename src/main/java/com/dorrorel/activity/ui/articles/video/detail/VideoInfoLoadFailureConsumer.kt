/*
 * Reports a failed video-info load: accept delegates to handleVideoInfoError, which looks up
 * text_net_error via the application context and passes it to onLoadVideoInfoFailure for every
 * Throwable.
 */
package com.dorrorel.activity.ui.articles.video.detail

import com.dorrorel.activity.R
import com.dorrorel.configuration.sGetApplicationContext
import io.reactivex.functions.BiConsumer

internal object VideoInfoLoadFailureConsumer : BiConsumer<VideoDetailInteractor, Throwable> {

    override fun accept(interactor: VideoDetailInteractor, error: Throwable) {
        handleVideoInfoError(interactor, error)
    }

    fun handleVideoInfoError(interactor: VideoDetailInteractor, error: Throwable) {
        val message = sGetApplicationContext().getString(R.string.text_net_error)
        interactor.onLoadVideoInfoFailure(message)
    }
}
