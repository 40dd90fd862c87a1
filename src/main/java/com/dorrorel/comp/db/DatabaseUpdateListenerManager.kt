package com.dorrorel.comp.db

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the listeners of one manager. A listener registered after the manager is initialized is
 * told at once, so a screen opened later still gets the data.
 */
class DatabaseUpdateListenerManager<T : IDatabase>(private val database: T) : IDatabaseUpdateListenerRegister<T> {

    private val listeners = CopyOnWriteArrayList<IDatabaseUpdateListener<in T>>()

    override fun register(listener: IDatabaseUpdateListener<in T>) {
        if (listeners.addIfAbsent(listener) && database.isInitialized()) {
            listener.onDatabaseUpdated(database)
        }
    }

    override fun unregister(listener: IDatabaseUpdateListener<in T>) {
        listeners.remove(listener)
    }

    fun onUpdateFinish() {
        listeners.forEach { it.onDatabaseUpdated(database) }
    }
}
