/*
 * Maps CommonForum objects to rows of the COMMON_FORUM table and back for greenDAO's AbstractDao.
 * createTable and dropTable run DDL, and send it through NBSSQLiteInstrumentation when the handle
 * is a raw SQLiteDatabase. The base class drives the rest: it calls bindValues to fill insert and
 * update statements, readEntity and readKey to turn cursor rows into objects, and
 * updateKeyAfterInsert and attachEntity after an insert or load. Binding and reading both follow
 * the column order set by the Properties ordinals.
 */
package com.dorrorel.comp.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorrorel.comp.db.data.CommonForum;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COMMON_FORUM".
 */
@NBSInstrumented
public class CommonForumDao extends AbstractDao<CommonForum, Long> {

    public static final String TABLENAME = "COMMON_FORUM";

    /**
     * Properties of entity CommonForum.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in createTable, so it is the cursor offset added
         * in readEntity and one less than the bind index in bindValues; changing the order means
         * changing all three places.
         */
        public final static Property ForumId = new Property(0, long.class, "forumId", true, "_id");
        public final static Property ForumName = new Property(1, String.class, "forumName", false, "FORUM_NAME");
        public final static Property Time = new Property(2, String.class, "time", false, "TIME");
        public final static Property IsDelete = new Property(3, Boolean.class, "isDelete", false, "IS_DELETE");
    }

    /**
     * Stays null when the one-argument constructor is used; attachEntity passes this value to
     * every attached entity.
     */
    private DaoSession daoSession;


    public CommonForumDao(DaoConfig config) {
        super(config);
    }
    
    public CommonForumDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the CREATE fails if the table already exists; DaoMaster's
        // OpenHelper passes false, which works there because its tables are either new or were
        // just dropped.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "\"COMMON_FORUM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: forumId
                "\"FORUM_NAME\" TEXT," + // 1: forumName
                "\"TIME\" TEXT," + // 2: time
                "\"IS_DELETE\" INTEGER);"; // 3: isDelete
        // A raw SQLiteDatabase goes through the monitoring agent
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMON_FORUM\"";
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CommonForum entity) {
        // Statements are reused across rows, so earlier bindings are cleared first; a null field
        // is then left unbound and written as NULL rather than keeping the previous row's value.
        // IS_DELETE gets 1 for true and 0 for false.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getForumId());
 
        String forumName = entity.getForumName();
        if (forumName != null) {
            stmt.bindString(2, forumName);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(3, time);
        }
 
        Boolean isDelete = entity.getIsDelete();
        if (isDelete != null) {
            stmt.bindLong(4, isDelete ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CommonForum entity) {
        // Makes the same bindings as the DatabaseStatement overload, for a plain SQLiteStatement;
        // the two must change together whenever columns change.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getForumId());
 
        String forumName = entity.getForumName();
        if (forumName != null) {
            stmt.bindString(2, forumName);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(3, time);
        }
 
        Boolean isDelete = entity.getIsDelete();
        if (isDelete != null) {
            stmt.bindLong(4, isDelete ? 1L: 0L);
        }
    }

    @Override
    protected final void attachEntity(CommonForum entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, so the offset points straight at _id, which
        // createTable declares NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CommonForum readEntity(Cursor cursor, int offset) {
        CommonForum entity = new CommonForum( //
            cursor.getLong(offset + 0), // forumId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // forumName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // time
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // isDelete
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CommonForum entity, int offset) {
        // Fills an existing entity from the row, with the same column order and NULL handling as
        // the constructor form above.
        entity.setForumId(cursor.getLong(offset + 0));
        entity.setForumName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsDelete(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CommonForum entity, long rowId) {
        // _id is declared INTEGER PRIMARY KEY, so SQLite uses it as the rowid; the rowid from the
        // insert is therefore the forum id, and rowId 42 sets forumId to 42 and returns 42.
        entity.setForumId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CommonForum entity) {
        if(entity != null) {
            return entity.getForumId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CommonForum entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write the generated key back after an insert through
        // updateKeyAfterInsert.
        return true;
    }
    
}
