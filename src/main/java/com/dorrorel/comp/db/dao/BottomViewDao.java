/*
 * Maps BottomView entities to the BOTTOM_VIEW table through greenDAO's AbstractDao, which calls
 * the overrides here to bind an entity's fields into insert and update statements and to rebuild
 * entities from cursor rows. Column order is fixed by the Property ordinals 0 to 2, and every bind
 * index and cursor offset below must follow it. The key is a nullable Long, so a row inserted
 * without an id gets one from SQLite, and updateKeyAfterInsert copies it back into the entity.
 */
package com.dorrorel.comp.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorrorel.comp.db.data.BottomView;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BOTTOM_VIEW".
 */
@NBSInstrumented
public class BottomViewDao extends AbstractDao<BottomView, Long> {

    public static final String TABLENAME = "BOTTOM_VIEW";

    /**
     * Properties of entity BottomView.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in the "_id" column; each Property's ordinal is the
         * column position that bindValues and readEntity use for it.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Image = new Property(1, String.class, "image", false, "IMAGE");
        public final static Property Position = new Property(2, int.class, "position", false, "POSITION");
    }

    /**
     * Session given to each entity this DAO attaches; it stays null when the one-argument
     * constructor built the DAO.
     */
    private DaoSession daoSession;

    public BottomViewDao(DaoConfig config) {
        super(config);
    }
    
    public BottomViewDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on "_id" lets SQLite pick the key when no id is bound, and POSITION is NOT
        // NULL because it comes from a primitive int.
        String sql = "CREATE TABLE " + constraint + "\"BOTTOM_VIEW\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"IMAGE\" TEXT," + // 1: image
                "\"POSITION\" INTEGER NOT NULL);"; // 2: position
        // The cast through Object lets the compiler accept a test between greenDAO's Database and
        // Android's SQLiteDatabase; only a real SQLiteDatabase goes through
        // NBSSQLiteInstrumentation, and any other Database runs the SQL itself.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOTTOM_VIEW\"";
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BottomView entity) {
        // Clearing first matters when the statement is reused, because otherwise a null image
        // would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
         
        Long id = entity.getId();
        // A null id stays unbound, so "_id" receives NULL and SQLite generates the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
         
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(2, image);
        }
        // Bind indexes are 1-based, so ordinal n uses index n + 1; position has no null check
        // because it is a primitive.
        stmt.bindLong(3, entity.getPosition());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BottomView entity) {
        // Same binding as the DatabaseStatement overload, for Android's own statement type.
        stmt.clearBindings();
         
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
         
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(2, image);
        }
        stmt.bindLong(3, entity.getPosition());
    }

    @Override
    protected final void attachEntity(BottomView entity) {
        super.attachEntity(entity);
        // Hands the entity this DAO's session after the superclass step, so the entity can reach
        // the session later.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor row, which lets it be read
        // from the middle of a wider row; a NULL "_id" gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BottomView readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order; position is read without an isNull check
        // because its column is NOT NULL.
        BottomView entity = new BottomView( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // image
            cursor.getInt(offset + 2) // position
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BottomView entity, int offset) {
        // Refreshes an existing instance in place, reading the same columns as the constructor
        // form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImage(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPosition(cursor.getInt(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BottomView entity, long rowId) {
        // rowId is the id SQLite reports for the insert; for an INTEGER PRIMARY KEY column it is
        // the "_id" value, so rowId 7 sets id 7 and is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BottomView entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BottomView entity) {
        // Reports whether the entity carries an id; a null id means the key has not yet come back
        // from an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update and refresh operations on these entities.
        return true;
    }
    
}
