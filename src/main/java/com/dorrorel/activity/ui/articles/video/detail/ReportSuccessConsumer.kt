/*
 * Handles a successful report: accept calls handleReportResult, which hides progress before
 * calling onReportSuccess with the RequestResult's message, so the indicator is dismissed ahead of
 * the result callback.
 */
package com.dorrorel.activity.ui.articles.video.detail

import com.dorrorel.data.entity.RequestResult
import io.reactivex.functions.BiConsumer

internal object ReportSuccessConsumer : BiConsumer<VideoDetailInteractor, RequestResult> {
    override fun accept(interactor: VideoDetailInteractor, response: RequestResult) {
        handleReportResult(interactor, response)
    }

    fun handleReportResult(interactor: VideoDetailInteractor, response: RequestResult) {
        interactor.hideProgress()
        interactor.onReportSuccess(response.message)
    }
}
