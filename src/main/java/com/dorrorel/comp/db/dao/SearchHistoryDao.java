/*
 * Maps SearchHistory objects to SEARCH_HISTORY rows for greenDAO's AbstractDao. bindValues writes
 * an entity into a prepared statement, the readEntity overloads and readKey build or refill
 * entities from cursor rows, and updateKeyAfterInsert copies the new row id back. VALUE,
 * SERIES_ID, IS_SERIES and RESULT_TYPE are nullable columns mapped to object types, while MILLS
 * and TYPE are NOT NULL columns mapped to primitives. Bind indexes 1 to 7 and cursor offsets 0 to
 * 6 follow one column order, so a new column must take the same position in createTable,
 * Properties, both bindValues and both readEntity methods.
 */
package com.dorrorel.comp.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorrorel.comp.db.data.SearchHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SEARCH_HISTORY".
 */
@NBSInstrumented
public class SearchHistoryDao extends AbstractDao<SearchHistory, Long> {

    public static final String TABLENAME = "SEARCH_HISTORY";

    /**
     * Properties of entity SearchHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the cursor offset used in readEntity, and the bind index is one higher.
         * For example, ResultType has ordinal 6, is bound at 7 and is read at offset + 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Value = new Property(1, String.class, "value", false, "VALUE");
        public final static Property Mills = new Property(2, long.class, "mills", false, "MILLS");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property SeriesId = new Property(4, Long.class, "seriesId", false, "SERIES_ID");
        public final static Property IsSeries = new Property(5, Boolean.class, "isSeries", false, "IS_SERIES");
        public final static Property ResultType = new Property(6, Long.class, "resultType", false, "RESULT_TYPE");
    }

    /**
     * Handed to entities in attachEntity; it is null when the single-argument constructor is used.
     */
    private DaoSession daoSession;

    public SearchHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public SearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty prefix makes the statement fail if the table already exists; "IF NOT EXISTS "
        // makes it a no-op in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "\"SEARCH_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VALUE\" TEXT," + // 1: value
                "\"MILLS\" INTEGER NOT NULL ," + // 2: mills
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"SERIES_ID\" INTEGER," + // 4: seriesId
                "\"IS_SERIES\" INTEGER," + // 5: isSeries
                "\"RESULT_TYPE\" INTEGER);"; // 6: resultType
        // An SQLiteDatabase goes through NBSSQLiteInstrumentation.execSQL, and anything else
        // through Database.execSQL; dropTable uses the same routing.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HISTORY\"";
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchHistory entity) {
        // Resets all seven slots to NULL, so each nullable field skipped below is stored as NULL
        // instead of keeping the previous entity's binding.
        stmt.clearBindings();
         
        Long id = entity.getId();
        // Leaving _id unbound lets AUTOINCREMENT choose the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
         
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
        // MILLS and TYPE are primitives and are always bound, which satisfies their NOT NULL
        // columns.
        stmt.bindLong(3, entity.getMills());
        stmt.bindLong(4, entity.getType());
         
        Long seriesId = entity.getSeriesId();
        if (seriesId != null) {
            stmt.bindLong(5, seriesId);
        }
         
        // Three states are kept: null stays NULL, true becomes 1 and false becomes 0.
        Boolean isSeries = entity.getIsSeries();
        if (isSeries != null) {
            stmt.bindLong(6, isSeries ? 1L: 0L);
        }
         
        Long resultType = entity.getResultType();
        if (resultType != null) {
            stmt.bindLong(7, resultType);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement; the two must stay
     * identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchHistory entity) {
        stmt.clearBindings();
         
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
         
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
        stmt.bindLong(3, entity.getMills());
        stmt.bindLong(4, entity.getType());
         
        Long seriesId = entity.getSeriesId();
        if (seriesId != null) {
            stmt.bindLong(5, seriesId);
        }
         
        Boolean isSeries = entity.getIsSeries();
        if (isSeries != null) {
            stmt.bindLong(6, isSeries ? 1L: 0L);
        }
         
        Long resultType = entity.getResultType();
        if (resultType != null) {
            stmt.bindLong(7, resultType);
        }
    }

    /**
     * Runs the base registration, then passes the session field to the entity.
     */
    @Override
    protected final void attachEntity(SearchHistory entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is the first of this table's columns, starting at offset; a NULL value gives a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SearchHistory readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order. The isNull checks keep NULL columns as
        // null objects, and for IS_SERIES a stored 0 gives false while any other number gives
        // true.
        SearchHistory entity = new SearchHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // value
            cursor.getLong(offset + 2), // mills
            cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // seriesId
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isSeries
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // resultType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SearchHistory entity, int offset) {
        // Refills an existing instance field by field, using the same conversions as the
        // constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMills(cursor.getLong(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setSeriesId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setIsSeries(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setResultType(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SearchHistory entity, long rowId) {
        // The SQLite row id from the insert becomes the entity's id and the returned key; for
        // example, rowId 15 sets id 15.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SearchHistory entity) {
        // A null entity yields null here instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchHistory entity) {
        // Needs a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    /**
     * Always true, so AbstractDao accepts updates for this entity type.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
