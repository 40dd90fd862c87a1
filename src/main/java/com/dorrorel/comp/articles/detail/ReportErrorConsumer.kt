/*
 * Handles a failed report by hiding the progress and showing the message of a
 * ResultResponseException, or the generic network-error text for any other error.
 */
package com.dorrorel.comp.articles.detail

import com.dorrorel.comp.articles.R
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.lib.rx.exception.ResultResponseException

import io.reactivex.functions.BiConsumer

object ReportErrorConsumer: BiConsumer<IArticleDetailInteractor, Throwable> {

    override fun accept(view: IArticleDetailInteractor, throwable: Throwable) {
        view.hideProgress()
        val message = (throwable as? ResultResponseException)?.message
                ?: sGetApplicationContext().getString(R.string.article_text_net_error)
        view.showMessage(message)
    }

}
