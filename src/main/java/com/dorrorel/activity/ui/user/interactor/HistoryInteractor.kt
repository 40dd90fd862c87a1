/*
 * Callbacks for paged history loading: the first load and each later page report start, success
 * with a has-more flag, or failure; emptiness and deletion are reported separately.
 */
package com.dorrorel.activity.ui.user.interactor

interface HistoryInteractor<T> {
    fun loadHistoryStart()

    fun loadHistorySuccess(t: T, hasMore: Boolean)

    fun loadHistoryFailure(msg: String)

    fun loadMoreStart()

    fun loadMoreSuccess(t: T, hasMore: Boolean)

    fun loadMoreFailure(msg: String)

    fun loadHistoryEmpty()

    fun deleteSuccess()

}
