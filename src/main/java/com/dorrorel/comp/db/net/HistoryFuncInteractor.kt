package com.dorrorel.comp.db.net

/**
 * Exposes the id and type of a history request.
 */
interface HistoryFuncInteractor {
    fun getHistoryRequestId(): Long
    fun getHistoryRequestType(): Int
}

/** The id and type read as properties, the form Kotlin callers of Java implementations use. */
val HistoryFuncInteractor.historyRequestId: Long get() = getHistoryRequestId()
val HistoryFuncInteractor.historyRequestType: Int get() = getHistoryRequestType()
