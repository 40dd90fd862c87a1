/*
 * Reports a failed load-more request through loadMoreFailure with the localized network error
 * text. pageIndex is left unchanged, so the next more call retries the same page.
 */
package com.dorrorel.activity.ui.user.presenter

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.user.interactor.HistoryInteractor
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.data.entity.History
import io.reactivex.functions.BiConsumer

internal class LoadMoreErrorConsumer : BiConsumer<HistoryInteractor<History>, Throwable> {
    override fun accept(historyInteractor: HistoryInteractor<History>, throwable: Throwable) {
        val message = sGetApplicationContext().getString(R.string.text_net_error)
        historyInteractor.loadMoreFailure(message)
    }

    companion object {
        val instance = LoadMoreErrorConsumer()
    }
}
