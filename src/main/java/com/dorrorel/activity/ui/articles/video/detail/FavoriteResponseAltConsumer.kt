/*
 * Success path for a favorite request: accept hands the Response to handleFavoriteAltResult, which
 * passes its errorMsg field straight to onFavoriteSuccess and reads nothing else from the
 * Response.
 */
package com.dorrorel.activity.ui.articles.video.detail

import com.dorrorel.data.entity.Response
import io.reactivex.functions.BiConsumer

internal object FavoriteResponseAltConsumer : BiConsumer<VideoDetailInteractor, Response> {
    override fun accept(interactor: VideoDetailInteractor, response: Response) {
        handleFavoriteAltResult(interactor, response)
    }

    fun handleFavoriteAltResult(interactor: VideoDetailInteractor, response: Response) {
        interactor.onFavoriteSuccess(response.errorMsg)
    }
}
