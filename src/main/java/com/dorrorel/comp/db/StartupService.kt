package com.dorrorel.comp.db

import android.app.IntentService
import android.content.Intent
import com.dorrorel.comp.db.article.SubscribeManager
import com.dorrorel.comp.db.common.FootprintManager
import com.dorrorel.comp.db.common.GeoManager
import com.dorrorel.comp.db.common.NavigationBottomManager
import com.dorrorel.comp.db.dao.DaoMaster

/**
 * Started by InitializeUtil when the app starts: opens the database (creating or upgrading it)
 * and loads each manager on this service's worker thread, since their init reads the tables.
 */
class StartupService : IntentService("StartupService") {

    override fun onHandleIntent(intent: Intent?) {
        val daoSession = DaoMaster(AppSQLiteOpenHelper.getHelper(this).writableDb).newSession()
        val databases = listOf<IDatabase>(SubscribeManager, FootprintManager, NavigationBottomManager, GeoManager)
        databases.forEach { it.init(daoSession) }
    }
}
