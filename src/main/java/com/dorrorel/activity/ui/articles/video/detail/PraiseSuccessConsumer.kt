/*
 * Acknowledges a successful praise: accept calls handlePraiseResponse, which reads nothing from
 * the FollowResponse and simply invokes onPraiseSuccess with no arguments.
 */
package com.dorrorel.activity.ui.articles.video.detail

import com.dorrorel.data.entity.FollowResponse
import io.reactivex.functions.BiConsumer

internal object PraiseSuccessConsumer : BiConsumer<VideoDetailInteractor, FollowResponse> {
    override fun accept(interactor: VideoDetailInteractor, response: FollowResponse) {
        handlePraiseResponse(interactor, response)
    }

    fun handlePraiseResponse(interactor: VideoDetailInteractor, response: FollowResponse) {
        interactor.onPraiseSuccess()
    }
}
