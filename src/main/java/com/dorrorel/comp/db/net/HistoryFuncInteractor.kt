package com.dorrorel.comp.db.net

/**
 * Exposes the id and type of a history request.
 */
interface HistoryFuncInteractor {
    fun getHistoryRequestId(): Long
    fun getHistoryRequestType(): Int
}
