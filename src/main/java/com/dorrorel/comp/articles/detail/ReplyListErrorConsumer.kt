/*
 * Shows the generic network-error text on the view when loading the reply list fails, ignoring the
 * throwable's details, and does nothing if no view is attached.
 */
package com.dorrorel.comp.articles.detail

import com.dorrorel.comp.articles.R
import com.dorrorel.configuration.sGetApplicationContext

import io.reactivex.functions.BiConsumer

object ReplyListErrorConsumer : BiConsumer<IArticleDetailInteractor?, Throwable> {

    override fun accept(view: IArticleDetailInteractor?, throwable: Throwable) {
        view?.run {
            this.onLoadReplyFailure(sGetApplicationContext().getString(R.string.article_text_net_error))
        }
    }

}
