/*
 * Maps HotCity objects to and from rows of the HOT_CITY table through greenDAO's AbstractDao. Rows
 * are keyed by the auto-increment _id column, which is held in the hotCityid field. createTable
 * and dropTable issue the schema SQL. On a write the base DAO calls a bindValues overload to fill
 * statement parameters, and on a read it calls readKey or readEntity to pull columns from a cursor
 * at a given offset. Properties, the CREATE TABLE text, the bind indexes and the cursor offsets
 * all follow one seven-column order, so a change to any of them must be made in all four.
 */
package com.dorrorel.comp.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorrorel.comp.db.data.HotCity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HOT_CITY".
 */
@NBSInstrumented
public class HotCityDao extends AbstractDao<HotCity, Long> {

    /**
     * Same name that createTable and dropTable quote in their SQL.
     */
    public static final String TABLENAME = "HOT_CITY";

    /**
     * Properties of entity HotCity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal is the column's position in CREATE TABLE and its cursor offset: hotCityid at
         * 0 is bound at statement index 1 and read at offset + 0. Only this property is flagged as
         * the key.
         */
        public final static Property HotCityid = new Property(0, Long.class, "hotCityid", true, "_id");
        public final static Property CityId = new Property(1, Long.class, "cityId", false, "CITY_ID");
        public final static Property FullName = new Property(2, String.class, "fullName", false, "FULL_NAME");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property SimplifiedName = new Property(4, String.class, "simplifiedName", false, "SIMPLIFIED_NAME");
        public final static Property ProvinceId = new Property(5, Long.class, "provinceId", false, "PROVINCE_ID");
        public final static Property ProvinceName = new Property(6, String.class, "provinceName", false, "PROVINCE_NAME");
    }

    /**
     * Session passed to every entity in attachEntity; it stays null when the one-argument
     * constructor is used.
     */
    private DaoSession daoSession;

    public HotCityDao(DaoConfig config) {
        super(config);
    }
    
    public HotCityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing. With false, SQLite raises an error if the table is
        // already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "\"HOT_CITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: hotCityid
                "\"CITY_ID\" INTEGER," + // 1: cityId
                "\"FULL_NAME\" TEXT," + // 2: fullName
                "\"NAME\" TEXT," + // 3: name
                "\"SIMPLIFIED_NAME\" TEXT," + // 4: simplifiedName
                "\"PROVINCE_ID\" INTEGER," + // 5: provinceId
                "\"PROVINCE_NAME\" TEXT);"; // 6: provinceName
        // Both branches run the same SQL. When db is a plain SQLiteDatabase it goes through the
        // instrumentation helper; any other Database runs it itself.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQLite error; with true the drop
        // is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOT_CITY\"";
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /**
     * Fills an insert or update statement using 1-based parameter indexes, each one above the
     * matching Property ordinal. clearBindings runs first, resetting every parameter to NULL. A
     * null field that is skipped therefore writes NULL rather than a value left from the previous
     * entity bound to the same statement.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HotCity entity) {
        stmt.clearBindings();
         
        Long hotCityid = entity.getHotCityid();
        // A null key stays unbound, so on insert the AUTOINCREMENT column receives a new rowid
        // from SQLite. updateKeyAfterInsert then copies that rowid back onto the entity.
        if (hotCityid != null) {
            stmt.bindLong(1, hotCityid);
        }
         
        Long cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindLong(2, cityId);
        }
         
        String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(3, fullName);
        }
         
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
         
        String simplifiedName = entity.getSimplifiedName();
        if (simplifiedName != null) {
            stmt.bindString(5, simplifiedName);
        }
         
        Long provinceId = entity.getProvinceId();
        if (provinceId != null) {
            stmt.bindLong(6, provinceId);
        }
         
        String provinceName = entity.getProvinceName();
        if (provinceName != null) {
            stmt.bindString(7, provinceName);
        }
    }

    /**
     * Same bindings as the overload above, for Android's SQLiteStatement. Both overloads must keep
     * identical index order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HotCity entity) {
        stmt.clearBindings();
         
        Long hotCityid = entity.getHotCityid();
        if (hotCityid != null) {
            stmt.bindLong(1, hotCityid);
        }
         
        Long cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindLong(2, cityId);
        }
         
        String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(3, fullName);
        }
         
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
         
        String simplifiedName = entity.getSimplifiedName();
        if (simplifiedName != null) {
            stmt.bindString(5, simplifiedName);
        }
         
        Long provinceId = entity.getProvinceId();
        if (provinceId != null) {
            stmt.bindLong(6, provinceId);
        }
         
        String provinceName = entity.getProvinceName();
        if (provinceName != null) {
            stmt.bindString(7, provinceName);
        }
    }

    /**
     * After the base hook runs, hands the entity the session captured by the two-argument
     * constructor.
     */
    @Override
    protected final void attachEntity(HotCity entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Reads only the key column at offset and returns null when it holds NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new HotCity from seven consecutive columns starting at offset. With offset 0 it
     * reads columns 0 to 6; with offset 7 it reads columns 7 to 13. Every column is nullable in
     * the schema, so each is checked with isNull and passed on as null rather than as 0 or a read
     * string.
     */
    @Override
    public HotCity readEntity(Cursor cursor, int offset) {
        HotCity entity = new HotCity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // hotCityid
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // cityId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fullName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // simplifiedName
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // provinceId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // provinceName
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the same columns, including the key. A
     * NULL in the row becomes null on the entity, replacing any earlier value.
     */
    @Override
    public void readEntity(Cursor cursor, HotCity entity, int offset) {
        entity.setHotCityid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCityId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFullName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSimplifiedName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProvinceId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setProvinceName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /**
     * Stores the rowid SQLite assigned into hotCityid and returns it as the key. For example, an
     * insert that lands at row 42 leaves hotCityid at 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(HotCity entity, long rowId) {
        entity.setHotCityid(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for an entity with no key yet.
     */
    @Override
    public Long getKey(HotCity entity) {
        if(entity != null) {
            return entity.getHotCityid();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences entity without a guard, so the caller must pass a non-null
     * entity.
     */
    @Override
    public boolean hasKey(HotCity entity) {
        return entity.getHotCityid() != null;
    }

    /**
     * Returning true lets the base DAO issue UPDATE statements for these entities.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
