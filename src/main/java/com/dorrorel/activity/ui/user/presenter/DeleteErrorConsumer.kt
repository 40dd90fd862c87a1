/*
 * Handles a failed footprint delete by doing nothing. The interactor gets no callback and the
 * throwable is dropped, so no error is shown.
 */
package com.dorrorel.activity.ui.user.presenter

import com.dorrorel.activity.ui.user.interactor.HistoryInteractor
import com.dorrorel.data.entity.History
import io.reactivex.functions.BiConsumer

internal class DeleteErrorConsumer : BiConsumer<HistoryInteractor<History>, Throwable> {
    override fun accept(historyInteractor: HistoryInteractor<History>, throwable: Throwable) {
        // 删除失败时不做处理
    }

    companion object {
        val instance = DeleteErrorConsumer()
    }
}
