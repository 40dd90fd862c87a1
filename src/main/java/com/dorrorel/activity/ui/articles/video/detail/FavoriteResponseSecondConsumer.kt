/*
 * Favorite-success BiConsumer: accept delegates to handleFavoriteSecondResult, which takes the
 * Response's errorMsg field, the only field it reads, and passes it to onFavoriteSuccess.
 */
package com.dorrorel.activity.ui.articles.video.detail

import com.dorrorel.data.entity.Response
import io.reactivex.functions.BiConsumer

internal object FavoriteResponseSecondConsumer : BiConsumer<VideoDetailInteractor, Response> {
    override fun accept(interactor: VideoDetailInteractor, response: Response) {
        handleFavoriteSecondResult(interactor, response)
    }

    fun handleFavoriteSecondResult(interactor: VideoDetailInteractor, response: Response) {
        interactor.onFavoriteSuccess(response.errorMsg)
    }
}
