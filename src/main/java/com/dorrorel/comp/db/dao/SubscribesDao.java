/*
 * Maps Subscribes objects to SUBSCRIBES rows for greenDAO's AbstractDao. Unlike the AUTOINCREMENT
 * tables, _id here is a plain NOT NULL primary key held in a primitive long, so the entity always
 * supplies its own key. bindValues binds that key every time, readKey and readEntity read it
 * without null checks, and hasKey is not supported.
 */
package com.dorrorel.comp.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorrorel.comp.db.article.data.Subscribes;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SUBSCRIBES".
 */
@NBSInstrumented
public class SubscribesDao extends AbstractDao<Subscribes, Long> {

    public static final String TABLENAME = "SUBSCRIBES";

    /**
     * Properties of entity Subscribes.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * long.class means the key can never be null; an entity whose id was never set carries 0.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Version = new Property(1, int.class, "version", false, "VERSION");
    }

    private DaoSession daoSession;

    public SubscribesDao(DaoConfig config) {
        super(config);
    }
    
    public SubscribesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Without AUTOINCREMENT, the bound id becomes the row key, so inserting an id that already
        // exists breaks the primary key constraint.
        String sql = "CREATE TABLE " + constraint + "\"SUBSCRIBES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"VERSION\" INTEGER NOT NULL);"; // 1: version
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUBSCRIBES\"";
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Subscribes entity) {
        // Both slots are rebound below, so the clear only matters if a bind fails partway.
        stmt.clearBindings();
        // Always bound, so an insert uses the entity's own id; for example, id 42 creates row 42.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getVersion());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Subscribes entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getVersion());
    }

    @Override
    protected final void attachEntity(Subscribes entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No isNull check is needed because _id is NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Subscribes readEntity(Cursor cursor, int offset) {
        // Reads id and version in column order starting at offset.
        Subscribes entity = new Subscribes( //
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1) // version
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Subscribes entity, int offset) {
        // Overwrites both fields of an existing instance from the row.
        entity.setId(cursor.getLong(offset + 0));
        entity.setVersion(cursor.getInt(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Subscribes entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and so the SQLite rowid; rowId therefore equals the id
        // that was bound, and this assignment leaves it unchanged.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Subscribes entity) {
        if(entity != null) {
            // A null entity gives a null key rather than an exception.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Subscribes entity) {
        // Always throws, because a primitive id cannot signal that no key is set yet; callers must
        // not use hasKey with this entity.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Always true, so AbstractDao accepts updates for Subscribes.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
