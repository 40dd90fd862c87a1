/*
 * Maps Footprint objects to rows of the table named READ for greenDAO's AbstractDao. bindValues
 * writes five fields into statement slots 1 to 5, and readEntity reads them back from cursor
 * columns offset to offset + 4, in the order the CREATE TABLE lists them. The key is a nullable
 * Long in an AUTOINCREMENT "_id" column, so SQLite assigns it when it is left null, and
 * updateKeyAfterInsert copies it back. The text ID column is an ordinary field, not the key.
 */
package com.dorrorel.comp.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorrorel.comp.db.common.data.Footprint;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "READ".
 */
@NBSInstrumented
public class FootprintDao extends AbstractDao<Footprint, Long> {

    /**
     * The table is named READ rather than after the entity, and the SQL strings repeat this name.
     */
    public static final String TABLENAME = "READ";

    /**
     * Properties of entity Footprint.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Key = new Property(0, Long.class, "key", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Millis = new Property(3, long.class, "millis", false, "MILLIS");
        /**
         * Because this is a Boolean wrapper, isDelete has three states: null, true and false.
         */
        public final static Property IsDelete = new Property(4, Boolean.class, "isDelete", false, "IS_DELETE");
    }

    private DaoSession daoSession;

    public FootprintDao(DaoConfig config) {
        super(config);
    }
    
    public FootprintDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Apart from the key, only MILLIS is NOT NULL; every other column may hold NULL.
        String sql = "CREATE TABLE " + constraint + "\"READ\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: key
                "\"ID\" TEXT," + // 1: id
                "\"TYPE\" TEXT," + // 2: type
                "\"MILLIS\" INTEGER NOT NULL ," + // 3: millis
                "\"IS_DELETE\" INTEGER);"; // 4: isDelete
        // SQLiteDatabase objects use NBSSQLiteInstrumentation.execSQL, while other Database
        // implementations call execSQL directly.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"READ\"";
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Footprint entity) {
        // Clearing first keeps a null key, id, type or isDelete from inheriting a value left by a
        // previous entity.
        stmt.clearBindings();
         
        Long key = entity.getKey();
        if (key != null) {
            stmt.bindLong(1, key);
        }
         
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
         
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
        stmt.bindLong(4, entity.getMillis());
         
        Boolean isDelete = entity.getIsDelete();
        if (isDelete != null) {
            // true is stored as 1 and false as 0; a null isDelete leaves the column NULL.
            stmt.bindLong(5, isDelete ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Footprint entity) {
        // Binds the same five slots as the DatabaseStatement overload, for a plain Android
        // statement; both must change together.
        stmt.clearBindings();
         
        Long key = entity.getKey();
        if (key != null) {
            stmt.bindLong(1, key);
        }
         
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
         
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
        stmt.bindLong(4, entity.getMillis());
         
        Boolean isDelete = entity.getIsDelete();
        if (isDelete != null) {
            stmt.bindLong(5, isDelete ? 1L: 0L);
        }
    }

    @Override
    protected final void attachEntity(Footprint entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL "_id" is returned as null, which matches the nullable key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Footprint readEntity(Cursor cursor, int offset) {
        // isDelete reads back as null for NULL, false for 0 and true for any other value, so a row
        // written with true (stored as 1) returns true.
        Footprint entity = new Footprint( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.getLong(offset + 3), // millis
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0 // isDelete
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Footprint entity, int offset) {
        // Applies the same mapping to an existing instance, resetting fields to null where columns
        // are NULL.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMillis(cursor.getLong(offset + 3));
        entity.setIsDelete(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Footprint entity, long rowId) {
        // Stores the key that SQLite assigned, so an entity inserted with a null key holds its
        // generated key afterwards.
        entity.setKey(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Footprint entity) {
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Footprint entity) {
        // An entity whose key is still null counts as not yet stored.
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
