/*
 * Reports a failure of the local footprint query through loadHistoryFailure, passing the localized
 * network error text. The throwable is not inspected. The class holds no state, so one instance is
 * shared.
 */
package com.dorrorel.activity.ui.user.presenter

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.user.interactor.HistoryInteractor
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.data.entity.History
import io.reactivex.functions.BiConsumer

internal class FirstPageErrorConsumer : BiConsumer<HistoryInteractor<History>, Throwable> {
    override fun accept(historyInteractor: HistoryInteractor<History>, throwable: Throwable) {
        val message = sGetApplicationContext().getString(R.string.text_net_error)
        historyInteractor.loadHistoryFailure(message)
    }

    companion object {
        val instance = FirstPageErrorConsumer()
    }
}
