/*
 * Reacts to a finished footprint delete by calling deleteSuccess on the interactor. The emitted
 * row count is ignored, so it may be null.
 */
package com.dorrorel.activity.ui.user.presenter

import com.dorrorel.activity.ui.user.interactor.HistoryInteractor
import com.dorrorel.data.entity.History
import io.reactivex.functions.BiConsumer

internal class DeleteSuccessConsumer : BiConsumer<HistoryInteractor<History>, Int> {
    override fun accept(interactor: HistoryInteractor<History>, integer: Int?) {
        interactor.deleteSuccess()
    }

    companion object {
        val instance = DeleteSuccessConsumer()
    }
}
