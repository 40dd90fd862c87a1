/*
 * Opens the app's greenDAO database as one shared instance and upgrades its schema step by step. A
 * fresh install creates every table at once in onCreate. An existing database goes through
 * onUpgrade, where each block depends only on the old version, so a database several versions
 * behind runs every later block in ascending order. The blocks either create new tables, skipping
 * any that already exist, or migrate existing tables through MigrationHelper. Raw SQL goes through
 * executeSql, which sends a plain SQLiteDatabase through the NBS instrumentation call.
 */
package com.dorrorel.comp.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorrorel.comp.db.dao.AccountDao;
import com.dorrorel.comp.db.dao.ActionDao;
import com.dorrorel.comp.db.dao.BackgroundInfoDao;
import com.dorrorel.comp.db.dao.BottomViewDao;
import com.dorrorel.comp.db.dao.CarHistoryDao;
import com.dorrorel.comp.db.dao.CarSeriesHistoryDao;
import com.dorrorel.comp.db.dao.CommonForumDao;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.dao.DraftDao;
import com.dorrorel.comp.db.dao.FootprintDao;
import com.dorrorel.comp.db.dao.HotCityDao;
import com.dorrorel.comp.db.dao.MessageDao;
import com.dorrorel.comp.db.dao.MessageDraftDao;
import com.dorrorel.comp.db.dao.MessageIndexDao;
import com.dorrorel.comp.db.dao.MotoCarContrastDao;
import com.dorrorel.comp.db.dao.MotoHistoryDao;
import com.dorrorel.comp.db.dao.NavigationBottomInfoDao;
import com.dorrorel.comp.db.dao.ParagraphDao;
import com.dorrorel.comp.db.dao.SearchHistoryDao;
import com.dorrorel.comp.db.dao.XBBDraftDao;

import org.greenrobot.greendao.database.Database;
import org.jetbrains.annotations.NotNull;

@NBSInstrumented
public class AppSQLiteOpenHelper extends DaoMaster.DevOpenHelper {

    /**
     * Holds only the application context, so the shared helper keeps no reference to an activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static AppSQLiteOpenHelper instance;
    /**
     * Checks the instance before and after taking the class lock, so only the first call builds
     * it. Later calls ignore their context and return that first instance.
     */
    public static AppSQLiteOpenHelper getHelper(@NotNull Context context) {
        if (instance == null) {
            synchronized (AppSQLiteOpenHelper.class) {
                if (instance == null) {
                    instance = new AppSQLiteOpenHelper(context.getApplicationContext(), "xcar-db", null);
                }
            }
        }
        return instance;
    }

    public AppSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onCreate(Database db) {
        // The true flag creates each table only if it does not exist, so this does not fail on a
        // database that already has some tables.
        DaoMaster.createAllTables(db, true);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {

        // Each block is a separate if, not an else-if. For example, an upgrade from version 4 runs
        // this block and every later one, while an upgrade from 12 starts at the block for
        // versions below 13.
        if (oldVersion < 5) {
            XBBDraftDao.createTable(db, true);
        }

        if (oldVersion < 6) {
            /**
             * 用于存放消息更新版本的表
             */
            MessageIndexDao.createTable(db, true);

            /**
             * 用于存放消息内容的表
             */
            MessageDao.createTable(db, true);

            /**
             * 用于存放消息草稿的表
             */
            MessageDraftDao.createTable(db, true);
        }

        if (oldVersion < 8) {
            // Brings the existing message table to the current entity schema through the migration
            // library.
            MigrationHelper.migrate(db, MessageDao.class);
        }

        if (oldVersion < 9) {
            /**
             * 用于存放搜索历史的表
             */
            SearchHistoryDao.createTable(db, true);
        }

        // A database below version 9 runs this right after the block above, so a table that was
        // just created is also migrated.
        if (oldVersion < 11) {
            MigrationHelper.migrate(db, SearchHistoryDao.class);
        }
        /**
         * 添加公共版块表
         */
        if (oldVersion < 12) {
            /**
             * 用于存放公共版块的表
             */
            CommonForumDao.createTable(db, true);
        }

        if (oldVersion < 13) {
            HotCityDao.createTable(db, true);
        }

        // Creates two tables, then migrates four existing tables to their current entity schemas
        // before their rows are changed below.
        if (oldVersion < 16) {
            BottomViewDao.createTable(db, true);
            NavigationBottomInfoDao.createTable(db, true);

            // 对原有表进行数据迁移
            MigrationHelper.migrate(db, FootprintDao.class);
            MigrationHelper.migrate(db, CommonForumDao.class);
            MigrationHelper.migrate(db, CarSeriesHistoryDao.class);
            MigrationHelper.migrate(db, CarHistoryDao.class);
            // Sets IS_DELETE to 0 on every migrated row, so each record counts as not deleted.
            // Each statement catches its own errors inside executeSql, so one failed update does
            // not skip the ones after it.
            try {
                // 将迁移后各表的 IS_DELETE 重置为 0
                executeSql(db, "UPDATE READ SET IS_DELETE = 0");
                executeSql(db, "UPDATE COMMON_FORUM SET IS_DELETE = 0");
                executeSql(db, "UPDATE CAR_HISTORY SET IS_DELETE = 0");
                executeSql(db, "UPDATE CAR_SERIES_HISTORY SET IS_DELETE = 0");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 17) {
            ActionDao.createTable(db, true);
        }

        if (oldVersion < 18) {
            MigrationHelper.migrate(db, AccountDao.class);
        }

        // Adds three tables for databases older than version 19.
        if (oldVersion < 19) {
            MotoHistoryDao.createTable(db, true);
            MotoCarContrastDao.createTable(db, true);
            BackgroundInfoDao.createTable(db, true);
        }

        if (oldVersion < 20) {
            // Migrates the draft and paragraph tables to their current schemas.
            MigrationHelper.migrate(db, DraftDao.class);
            MigrationHelper.migrate(db, ParagraphDao.class);
        }
    }

    /**
     * Prints and swallows any exception, so the caller goes on to its next statement.
     */
    private void executeSql(Database db, String sql) {
        try {
            // The casts through Object let the check compile against the Database interface. A raw
            // SQLiteDatabase runs through the instrumentation call, and any other Database runs
            // its own execSQL.
            if (!((Object) db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
