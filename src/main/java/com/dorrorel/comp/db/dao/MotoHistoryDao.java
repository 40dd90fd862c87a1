/*
 * Maps MotoHistory entities to the MOTO_HISTORY table and back for greenDAO. createTable and
 * dropTable issue the DDL, bindValues fills insert and update statements, readEntity rebuilds
 * entities from cursor rows, and updateKeyAfterInsert copies the new row id into the entity. The
 * Properties ordinals, the CREATE TABLE column order, the bind indices minus one and the cursor
 * offsets all follow the same order. isDelete is a nullable Boolean, so it has three stored
 * states: NULL, 1 and 0.
 */
package com.dorrorel.comp.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorrorel.comp.db.data.MotoHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MOTO_HISTORY".
 */
@NBSInstrumented
public class MotoHistoryDao extends AbstractDao<MotoHistory, Long> {

    public static final String TABLENAME = "MOTO_HISTORY";

    /**
     * Properties of entity MotoHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property ImageUrl = new Property(2, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property Price = new Property(3, String.class, "price", false, "PRICE");
        public final static Property Millis = new Property(4, long.class, "millis", false, "MILLIS");
        /**
         * A boxed Boolean over a nullable INTEGER column, so null survives a round trip and stays
         * distinct from false.
         */
        public final static Property IsDelete = new Property(5, Boolean.class, "isDelete", false, "IS_DELETE");
    }

    /**
     * Given to entities in attachEntity; null if the one-argument constructor built this DAO.
     */
    private DaoSession daoSession;

    public MotoHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public MotoHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id and MILLIS are NOT NULL to match their primitive long fields. IS_DELETE allows NULL
        // to match its boxed Boolean.
        String sql = "CREATE TABLE " + constraint + "\"MOTO_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"IMAGE_URL\" TEXT," + // 2: imageUrl
                "\"PRICE\" TEXT," + // 3: price
                "\"MILLIS\" INTEGER NOT NULL ," + // 4: millis
                "\"IS_DELETE\" INTEGER);"; // 5: isDelete
        // The Object cast makes the instanceof legal for an interface-typed value tested against
        // the final SQLiteDatabase class. A raw SQLiteDatabase goes through
        // NBSSQLiteInstrumentation.execSQL.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MOTO_HISTORY\"";
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /**
     * Each index is the ordinal plus one. Clearing first makes every skipped null field bind as
     * NULL, instead of keeping a value from an earlier use of the statement.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MotoHistory entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
         
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
         
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(3, imageUrl);
        }
         
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(4, price);
        }
        stmt.bindLong(5, entity.getMillis());
         
        // A null isDelete leaves index 6 unbound, so NULL is stored; true and false store 1 and 0.
        Boolean isDelete = entity.getIsDelete();
        if (isDelete != null) {
            stmt.bindLong(6, isDelete ? 1L: 0L);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android statements; keep the two in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MotoHistory entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
         
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
         
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(3, imageUrl);
        }
         
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(4, price);
        }
        stmt.bindLong(5, entity.getMillis());
         
        Boolean isDelete = entity.getIsDelete();
        if (isDelete != null) {
            stmt.bindLong(6, isDelete ? 1L: 0L);
        }
    }

    /**
     * The entity gets this DAO's session after the base attach.
     */
    @Override
    protected final void attachEntity(MotoHistory entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * The offset marks the first of this entity's columns in the cursor; the key is at offset + 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /**
     * isNull is checked before getShort for isDelete because a primitive read cannot yield null. A
     * NULL cell gives null, 1 gives true and 0 gives false.
     */
    @Override
    public MotoHistory readEntity(Cursor cursor, int offset) {
        MotoHistory entity = new MotoHistory( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // imageUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // price
            cursor.getLong(offset + 4), // millis
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // isDelete
        );
        return entity;
    }
     
    /**
     * Refills an existing entity in the same order, and with the same NULL handling, as the
     * constructing overload.
     */
    @Override
    public void readEntity(Cursor cursor, MotoHistory entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImageUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPrice(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMillis(cursor.getLong(offset + 4));
        entity.setIsDelete(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
     }
    
    /**
     * Stores the row id SQLite assigned; for example, row 7 sets the id to 7 and returns 7.
     */
    @Override
    protected final Long updateKeyAfterInsert(MotoHistory entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MotoHistory entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Always throws, since the id is a primitive long and there is no absent key to detect.
     */
    @Override
    public boolean hasKey(MotoHistory entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Lets AbstractDao update stored entities of this type.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
