/*
 * Handles a successful report by hiding the progress indicator and showing the message carried in
 * the result.
 */
package com.dorrorel.comp.articles.detail

import com.dorrorel.data.entity.RequestResult

import io.reactivex.functions.BiConsumer

object ReportSuccessConsumer : BiConsumer<IArticleDetailInteractor, RequestResult> {

    override fun accept(view: IArticleDetailInteractor, result: RequestResult) {
        view.hideProgress()
        view.showMessage(result.message)
    }

}
