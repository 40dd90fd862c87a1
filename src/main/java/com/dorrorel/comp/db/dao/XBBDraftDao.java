/*
 * Maps XBBDraft objects to XBBDRAFT rows for greenDAO's AbstractDao. bindValues fills a prepared
 * insert or update from an entity, readKey and the two readEntity overloads turn cursor rows into
 * objects, and updateKeyAfterInsert writes the generated row id back. DATA and FAILURE are
 * nullable text, while MILLIS, STATE and USER_ID are NOT NULL and held in primitives. The column
 * order _id, DATA, MILLIS, STATE, FAILURE, USER_ID must be the same in createTable, Properties,
 * both bindValues and both readEntity methods.
 */
package com.dorrorel.comp.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorrorel.comp.db.data.XBBDraft;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "XBBDRAFT".
 */
@NBSInstrumented
public class XBBDraftDao extends AbstractDao<XBBDraft, Long> {

    public static final String TABLENAME = "XBBDRAFT";

    /**
     * Properties of entity XBBDraft.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the cursor offset used in readEntity, and the bind index is one more.
         * For example, UserId has ordinal 5, is bound at 6 and is read at offset + 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Data = new Property(1, String.class, "data", false, "DATA");
        public final static Property Millis = new Property(2, long.class, "millis", false, "MILLIS");
        public final static Property State = new Property(3, int.class, "state", false, "STATE");
        public final static Property Failure = new Property(4, String.class, "failure", false, "FAILURE");
        public final static Property UserId = new Property(5, long.class, "userId", false, "USER_ID");
    }

    /**
     * Handed to entities in attachEntity; null when the DAO was built with only a DaoConfig.
     */
    private DaoSession daoSession;

    public XBBDraftDao(DaoConfig config) {
        super(config);
    }
    
    public XBBDraftDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Chooses whether an existing table makes the statement fail (empty prefix) or turns it
        // into a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "\"XBBDRAFT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATA\" TEXT," + // 1: data
                "\"MILLIS\" INTEGER NOT NULL ," + // 2: millis
                "\"STATE\" INTEGER NOT NULL ," + // 3: state
                "\"FAILURE\" TEXT," + // 4: failure
                "\"USER_ID\" INTEGER NOT NULL);"; // 5: userId
        // An SQLiteDatabase runs the SQL through NBSSQLiteInstrumentation.execSQL, and anything
        // else through Database.execSQL; dropTable does the same.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"XBBDRAFT\"";
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, XBBDraft entity) {
        // Resets every slot to NULL first, so a null id, data or failure is written as NULL
        // instead of a value left from the previous entity.
        stmt.clearBindings();
         
        Long id = entity.getId();
        // With no id, _id stays NULL and AUTOINCREMENT assigns the next key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
         
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(2, data);
        }
        // MILLIS, STATE and USER_ID come from primitives and are always bound, matching their NOT
        // NULL columns.
        stmt.bindLong(3, entity.getMillis());
        stmt.bindLong(4, entity.getState());
         
        // FAILURE may be null, and is then left as NULL by the earlier clear.
        String failure = entity.getFailure();
        if (failure != null) {
            stmt.bindString(5, failure);
        }
        stmt.bindLong(6, entity.getUserId());
    }

    /**
     * Same bindings for Android's SQLiteStatement; keep it identical to the DatabaseStatement
     * overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, XBBDraft entity) {
        stmt.clearBindings();
         
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
         
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(2, data);
        }
        stmt.bindLong(3, entity.getMillis());
        stmt.bindLong(4, entity.getState());
         
        String failure = entity.getFailure();
        if (failure != null) {
            stmt.bindString(5, failure);
        }
        stmt.bindLong(6, entity.getUserId());
    }

    /**
     * Performs the base registration and then gives the entity the session field.
     */
    @Override
    protected final void attachEntity(XBBDraft entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id at the table's starting offset; a NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public XBBDraft readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order; the nullable columns go through isNull so
        // that NULL becomes null rather than a default value.
        XBBDraft entity = new XBBDraft( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // data
            cursor.getLong(offset + 2), // millis
            cursor.getInt(offset + 3), // state
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // failure
            cursor.getLong(offset + 5) // userId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, XBBDraft entity, int offset) {
        // Refills an existing instance with the same conversions as the constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setData(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMillis(cursor.getLong(offset + 2));
        entity.setState(cursor.getInt(offset + 3));
        entity.setFailure(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserId(cursor.getLong(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(XBBDraft entity, long rowId) {
        // The row id of the insert becomes the entity's id and the returned key; for example,
        // rowId 3 sets id 3.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(XBBDraft entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(XBBDraft entity) {
        // Requires a non-null entity; returns true whenever an id is present.
        return entity.getId() != null;
    }

    /**
     * Always true, so AbstractDao accepts updates for XBBDraft.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
