/*
 * Reports a failure of the page-0 backend request through loadHistoryFailure with the localized
 * network error text. The throwable is not inspected, and the stateless single instance is shared.
 */
package com.dorrorel.activity.ui.user.presenter

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.user.interactor.HistoryInteractor
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.data.entity.History
import io.reactivex.functions.BiConsumer

internal class HistoryErrorConsumer : BiConsumer<HistoryInteractor<History>, Throwable> {
    override fun accept(historyInteractor: HistoryInteractor<History>, throwable: Throwable) {
        val message = sGetApplicationContext().getString(R.string.text_net_error)
        historyInteractor.loadHistoryFailure(message)
    }

    companion object {
        val instance = HistoryErrorConsumer()
    }
}
