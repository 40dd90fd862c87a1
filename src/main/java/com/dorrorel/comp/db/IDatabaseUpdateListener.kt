package com.dorrorel.comp.db

/**
 * Told on the main thread when a manager's data has been (re)loaded.
 */
interface IDatabaseUpdateListener<T> {

    fun onDatabaseUpdated(t: T)
}
