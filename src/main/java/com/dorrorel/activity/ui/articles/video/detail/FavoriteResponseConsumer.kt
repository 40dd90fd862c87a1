/*
 * Forwards a favorite Response to the interactor: accept calls handleFavoriteResult, which reads
 * only the errorMsg field and passes it unchanged to onFavoriteSuccess.
 */
package com.dorrorel.activity.ui.articles.video.detail

import com.dorrorel.data.entity.Response
import io.reactivex.functions.BiConsumer

internal object FavoriteResponseConsumer : BiConsumer<VideoDetailInteractor, Response> {
    override fun accept(interactor: VideoDetailInteractor, response: Response) {
        handleFavoriteResult(interactor, response)
    }

    fun handleFavoriteResult(interactor: VideoDetailInteractor, response: Response) {
        interactor.onFavoriteSuccess(response.errorMsg)
    }
}
