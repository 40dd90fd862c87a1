/*
 * Holds the schema version and the set of DAO classes, and uses them to create or drop every table
 * and to hand out DaoSession objects. OpenHelper ties Android's open-helper lifecycle to this
 * schema: a new database file triggers onCreate, which calls createAllTables, and an older stored
 * version triggers onUpgrade. DevOpenHelper's upgrade drops every table and rebuilds it, so stored
 * rows are lost on any version change. The constructor registers each DAO class so that its
 * DaoConfig lands in daoConfigMap, which every new session then clones.
 */
package com.dorrorel.comp.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 20): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both OpenHelper constructors and to the base master; raising it sends existing
     * databases through onUpgrade, which in DevOpenHelper wipes all tables.
     */
    public static final int SCHEMA_VERSION = 20;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Every DAO registered in the constructor needs a matching call here and in dropAllTables,
        // or its table is missing after onCreate or left behind on reset.
        ChannelDao.createTable(db, ifNotExists);
        SubscribesDao.createTable(db, ifNotExists);
        FootprintDao.createTable(db, ifNotExists);
        MessageDao.createTable(db, ifNotExists);
        HotCityDao.createTable(db, ifNotExists);
        BackgroundInfoDao.createTable(db, ifNotExists);
        XBBDraftDao.createTable(db, ifNotExists);
        CarSeriesHistoryDao.createTable(db, ifNotExists);
        ProvinceLetterDao.createTable(db, ifNotExists);
        CommonForumDao.createTable(db, ifNotExists);
        BottomViewDao.createTable(db, ifNotExists);
        SearchHistoryDao.createTable(db, ifNotExists);
        MotoHistoryDao.createTable(db, ifNotExists);
        MotoCarContrastDao.createTable(db, ifNotExists);
        ActionDao.createTable(db, ifNotExists);
        CityDao.createTable(db, ifNotExists);
        MessageIndexDao.createTable(db, ifNotExists);
        CarContrastDao.createTable(db, ifNotExists);
        ParagraphDao.createTable(db, ifNotExists);
        CarHistoryDao.createTable(db, ifNotExists);
        ProvinceDao.createTable(db, ifNotExists);
        AccountDao.createTable(db, ifNotExists);
        DraftDao.createTable(db, ifNotExists);
        MessageDraftDao.createTable(db, ifNotExists);
        NavigationBottomInfoDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // DevOpenHelper calls this with ifExists true, so a database that lacks some of the
        // current tables can still be reset.
        ChannelDao.dropTable(db, ifExists);
        SubscribesDao.dropTable(db, ifExists);
        FootprintDao.dropTable(db, ifExists);
        MessageDao.dropTable(db, ifExists);
        HotCityDao.dropTable(db, ifExists);
        BackgroundInfoDao.dropTable(db, ifExists);
        XBBDraftDao.dropTable(db, ifExists);
        CarSeriesHistoryDao.dropTable(db, ifExists);
        ProvinceLetterDao.dropTable(db, ifExists);
        CommonForumDao.dropTable(db, ifExists);
        BottomViewDao.dropTable(db, ifExists);
        SearchHistoryDao.dropTable(db, ifExists);
        MotoHistoryDao.dropTable(db, ifExists);
        MotoCarContrastDao.dropTable(db, ifExists);
        ActionDao.dropTable(db, ifExists);
        CityDao.dropTable(db, ifExists);
        MessageIndexDao.dropTable(db, ifExists);
        CarContrastDao.dropTable(db, ifExists);
        ParagraphDao.dropTable(db, ifExists);
        CarHistoryDao.dropTable(db, ifExists);
        ProvinceDao.dropTable(db, ifExists);
        AccountDao.dropTable(db, ifExists);
        DraftDao.dropTable(db, ifExists);
        MessageDraftDao.dropTable(db, ifExists);
        NavigationBottomInfoDao.dropTable(db, ifExists);
    }
    
    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }
        
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Example: a database at version 19 opened by this helper logs the move to 20, drops
            // every table, then recreates them all empty.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            // onCreate runs createAllTables with ifNotExists false, which succeeds here only
            // because every table was just dropped.
            onCreate(db);
        }
    }
    
    /**
     * Abstract base that pins the helper's version to SCHEMA_VERSION and creates all tables on a
     * new database; upgrade behaviour comes from subclasses such as DevOpenHelper.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** Opens a writable database with DevOpenHelper and returns a new session on it. */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the named database, running onCreate or onUpgrade first
        // if needed; each call builds a new master and session, so repeated calls do not share
        // identity scopes.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        return new DaoMaster(db).newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw SQLiteDatabase in StandardDatabase so the rest of the code works through
        // greenDAO's Database interface.
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        // Each registerDaoClass builds a DaoConfig for that DAO and stores it in daoConfigMap
        // under the class; DaoSession looks each one up by class, so a DAO missing here makes
        // session construction fail.
        super(db, SCHEMA_VERSION);
        registerDaoClass(ChannelDao.class);
        registerDaoClass(SubscribesDao.class);
        registerDaoClass(FootprintDao.class);
        registerDaoClass(MessageDao.class);
        registerDaoClass(HotCityDao.class);
        registerDaoClass(BackgroundInfoDao.class);
        registerDaoClass(XBBDraftDao.class);
        registerDaoClass(CarSeriesHistoryDao.class);
        registerDaoClass(ProvinceLetterDao.class);
        registerDaoClass(CommonForumDao.class);
        registerDaoClass(BottomViewDao.class);
        registerDaoClass(SearchHistoryDao.class);
        registerDaoClass(MotoHistoryDao.class);
        registerDaoClass(MotoCarContrastDao.class);
        registerDaoClass(ActionDao.class);
        registerDaoClass(CityDao.class);
        registerDaoClass(MessageIndexDao.class);
        registerDaoClass(CarContrastDao.class);
        registerDaoClass(ParagraphDao.class);
        registerDaoClass(CarHistoryDao.class);
        registerDaoClass(ProvinceDao.class);
        registerDaoClass(AccountDao.class);
        registerDaoClass(DraftDao.class);
        registerDaoClass(MessageDraftDao.class);
        registerDaoClass(NavigationBottomInfoDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // The default session keeps an entity cache per session (IdentityScopeType.Session), so
        // loading the same key twice through it returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Passing IdentityScopeType.None gives a session whose DAOs keep no entity cache.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
