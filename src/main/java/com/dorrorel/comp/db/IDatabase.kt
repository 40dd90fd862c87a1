package com.dorrorel.comp.db

import com.dorrorel.comp.db.dao.DaoSession

/**
 * A manager that keeps part of the local database in memory. StartupService calls init once the
 * database is open, off the main thread.
 */
interface IDatabase {

    fun isInitialized(): Boolean

    fun init(daoSession: DaoSession)
}
