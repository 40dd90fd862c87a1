/*
 * Praise-success BiConsumer typed on Any, so any emitted value, whatever its class, leads
 * handlePraiseResult to call onPraiseSuccess.
 */
package com.dorrorel.activity.ui.articles.video.detail

import io.reactivex.functions.BiConsumer

internal object PraiseSuccessObjectConsumer : BiConsumer<VideoDetailInteractor, Any> {
    override fun accept(interactor: VideoDetailInteractor, response: Any) {
        handlePraiseResult(interactor, response)
    }

    fun handlePraiseResult(interactor: VideoDetailInteractor, response: Any) {
        interactor.onPraiseSuccess()
    }
}
