/*
 * Caches the NavigationBottomInfo row with the highest Id, reading it on each init call, and
 * serves it from memory.
 */
package com.dorrorel.comp.db.common

import com.dorrorel.comp.db.IDatabase
import com.dorrorel.comp.db.dao.DaoSession
import com.dorrorel.comp.db.dao.NavigationBottomInfoDao
import com.dorrorel.comp.db.data.NavigationBottomInfo

object NavigationBottomManager : IDatabase {

    private var tabInfoCache: NavigationBottomInfo? = null
    private var initialized = false

    override fun isInitialized(): Boolean {
        return initialized
    }

    override fun init(daoSession: DaoSession) {
        val queryBuilder = daoSession.navigationBottomInfoDao?.queryBuilder()

        // With no rows the previous cache, possibly null, is kept, yet initialized still becomes
        // true.
        val data = queryBuilder?.orderDesc(NavigationBottomInfoDao.Properties.Id)?.limit(1)?.build()?.unique()

        if (data != null)
            tabInfoCache = data

        initialized = true
    }

    fun getTabInfo(): NavigationBottomInfo? {
        return tabInfoCache
    }
}
