/*
 * Maps Province entities to the PROVINCE table and back for greenDAO, and answers the per-letter
 * province list for ProvinceLetter's to-many relation. createTable and dropTable run the DDL.
 * bindValues, readEntity and updateKeyAfterInsert move fields between entities, statements and
 * cursor rows in the order set by the Properties ordinals. _queryProvinceLetter_ProvinceList
 * builds its query once and caches it in a field shared by all threads. Each call then runs a
 * per-thread copy with the letter id filled in.
 */
package com.dorrorel.comp.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorrorel.comp.db.data.Province;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "PROVINCE".
 */
@NBSInstrumented
public class ProvinceDao extends AbstractDao<Province, Long> {

    public static final String TABLENAME = "PROVINCE";

    /**
     * Properties of entity Province.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The column the list query filters on to select the provinces of one letter.
         */
        public final static Property LetterId = new Property(1, Long.class, "letterId", false, "LETTER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * The list query sorts on this column in ascending order.
         */
        public final static Property Sort = new Property(3, Long.class, "sort", false, "SORT");
        public final static Property SectionPosition = new Property(4, int.class, "sectionPosition", false, "SECTION_POSITION");
    }

    /**
     * Given to entities in attachEntity; null when the one-argument constructor was used.
     */
    private DaoSession daoSession;

    /**
     * Built on the first list request while the DAO's lock is held, then reused by every later
     * call.
     */
    private Query<Province> provinceLetter_ProvinceListQuery;

    public ProvinceDao(DaoConfig config) {
        super(config);
    }
    
    public ProvinceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only SECTION_POSITION is NOT NULL, matching its primitive int. The AUTOINCREMENT key
        // lets SQLite assign an id when a null one is inserted.
        String sql = "CREATE TABLE " + constraint + "\"PROVINCE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LETTER_ID\" INTEGER," + // 1: letterId
                "\"NAME\" TEXT," + // 2: name
                "\"SORT\" INTEGER," + // 3: sort
                "\"SECTION_POSITION\" INTEGER NOT NULL);"; // 4: sectionPosition
        // The Object cast lets the interface-typed db be tested against the final SQLiteDatabase
        // class. Raw instances go through NBSSQLiteInstrumentation.execSQL.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROVINCE\"";
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /**
     * Each index is the ordinal plus one. Boxed fields are bound only when non-null, and clearing
     * first turns the skipped ones into NULL on a reused statement. sectionPosition is a primitive
     * int and is always bound, at index 5.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Province entity) {
        stmt.clearBindings();
         
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
         
        Long letterId = entity.getLetterId();
        if (letterId != null) {
            stmt.bindLong(2, letterId);
        }
         
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
         
        Long sort = entity.getSort();
        if (sort != null) {
            stmt.bindLong(4, sort);
        }
        stmt.bindLong(5, entity.getSectionPosition());
    }

    /**
     * Mirrors the DatabaseStatement overload for Android statements; keep both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Province entity) {
        stmt.clearBindings();
         
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
         
        Long letterId = entity.getLetterId();
        if (letterId != null) {
            stmt.bindLong(2, letterId);
        }
         
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
         
        Long sort = entity.getSort();
        if (sort != null) {
            stmt.bindLong(4, sort);
        }
        stmt.bindLong(5, entity.getSectionPosition());
    }

    @Override
    protected final void attachEntity(Province entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Returns null when the key cell is NULL, instead of reading a number from it.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Nullable columns are checked with isNull first. SECTION_POSITION is NOT NULL and is read
     * straight into the int.
     */
    @Override
    public Province readEntity(Cursor cursor, int offset) {
        Province entity = new Province( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // letterId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // sort
            cursor.getInt(offset + 4) // sectionPosition
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Province entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLetterId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSort(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSectionPosition(cursor.getInt(offset + 4));
     }
    
    /**
     * Writes SQLite's assigned row id into the entity; for example, row 12 makes getId() return
     * 12.
     */
    @Override
    protected final Long updateKeyAfterInsert(Province entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Province entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once the entity has an id. A null entity throws NullPointerException.
     */
    @Override
    public boolean hasKey(Province entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "provinceList" to-many relationship of ProvinceLetter. */
    public List<Province> _queryProvinceLetter_ProvinceList(Long letterId) {
        // Returns the provinces whose LETTER_ID equals letterId, lowest SORT first; for example,
        // letterId 3 yields every row with LETTER_ID 3. Synchronizing on the DAO keeps two threads
        // from building the cached query at the same time.
        synchronized (this) {
            if (provinceLetter_ProvinceListQuery == null) {
                QueryBuilder<Province> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the actual letter id is set on each call
                // below.
                queryBuilder.where(Properties.LetterId.eq(null));
                // T is the alias the query builder gives this table, so this orders by the SORT
                // column ascending.
                queryBuilder.orderRaw("T.'SORT' ASC");
                provinceLetter_ProvinceListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the cached query. Setting parameter 0
        // on that copy therefore does not disturb other threads running the same query.
        Query<Province> query = provinceLetter_ProvinceListQuery.forCurrentThread();
        query.setParameter(0, letterId);
        return query.list();
    }

}
