/*
 * Maps City objects to rows of the CITY table for greenDAO's AbstractDao. bindValues writes the
 * six fields into statement slots 1 to 6, and the readEntity methods and readKey read them back
 * from cursor columns offset through offset + 5. Every column is nullable, so each field is bound
 * only when non-null and read through an isNull check. The key cityId may be left null before
 * insert; SQLite then assigns it, and updateKeyAfterInsert copies it back. _queryProvince_CityList
 * loads the cities whose PROVINCE_ID matches a given value, in key order.
 */
package com.dorrorel.comp.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorrorel.comp.db.data.City;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "CITY".
 */
@NBSInstrumented
public class CityDao extends AbstractDao<City, Long> {

    public static final String TABLENAME = "CITY";

    /**
     * Properties of entity City.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * cityId is the key and is a Long, so null means the city has not been stored yet; hasKey
         * relies on this.
         */
        public final static Property CityId = new Property(0, Long.class, "cityId", true, "_id");
        public final static Property FullName = new Property(1, String.class, "fullName", false, "FULL_NAME");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property SimplifiedName = new Property(3, String.class, "simplifiedName", false, "SIMPLIFIED_NAME");
        public final static Property ProvinceId = new Property(4, Long.class, "provinceId", false, "PROVINCE_ID");
        public final static Property ProvinceName = new Property(5, String.class, "provinceName", false, "PROVINCE_NAME");
    }

    /**
     * Set only by the two-argument constructor; otherwise attachEntity hands entities a null
     * session.
     */
    private DaoSession daoSession;

    /**
     * Compiled once, on the first lookup by province, then shared by every later call.
     */
    private Query<City> province_CityListQuery;

    public CityDao(DaoConfig config) {
        super(config);
    }
    
    public CityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite pick an id larger than any id the table has used, so a row
        // inserted with a null cityId gets, for example, 8 when 7 was the highest so far.
        String sql = "CREATE TABLE " + constraint + "\"CITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: cityId
                "\"FULL_NAME\" TEXT," + // 1: fullName
                "\"NAME\" TEXT," + // 2: name
                "\"SIMPLIFIED_NAME\" TEXT," + // 3: simplifiedName
                "\"PROVINCE_ID\" INTEGER," + // 4: provinceId
                "\"PROVINCE_NAME\" TEXT);"; // 5: provinceName
        // SQLiteDatabase instances go through NBSSQLiteInstrumentation.execSQL, while other
        // Database implementations call execSQL directly; both run the same SQL.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITY\"";
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, City entity) {
        // Clearing first matters because the per-field checks below never reset a slot they skip;
        // a null cityId left unbound is what lets SQLite generate the key.
        stmt.clearBindings();
         
        Long cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindLong(1, cityId);
        }
         
        String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(2, fullName);
        }
         
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
         
        String simplifiedName = entity.getSimplifiedName();
        if (simplifiedName != null) {
            stmt.bindString(4, simplifiedName);
        }
         
        Long provinceId = entity.getProvinceId();
        if (provinceId != null) {
            // provinceId is the value _queryProvince_CityList matches against; a row with NULL
            // here never equals any requested id, so it appears in no province lookup.
            stmt.bindLong(5, provinceId);
        }
         
        String provinceName = entity.getProvinceName();
        if (provinceName != null) {
            stmt.bindString(6, provinceName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, City entity) {
        // Keep this identical to the DatabaseStatement overload; it binds the same slots to a
        // plain Android statement.
        stmt.clearBindings();
         
        Long cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindLong(1, cityId);
        }
         
        String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(2, fullName);
        }
         
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
         
        String simplifiedName = entity.getSimplifiedName();
        if (simplifiedName != null) {
            stmt.bindString(4, simplifiedName);
        }
         
        Long provinceId = entity.getProvinceId();
        if (provinceId != null) {
            stmt.bindLong(5, provinceId);
        }
         
        String provinceName = entity.getProvinceName();
        if (provinceName != null) {
            stmt.bindString(6, provinceName);
        }
    }

    @Override
    protected final void attachEntity(City entity) {
        super.attachEntity(entity);
        // Runs after the base class has registered the entity, and gives the entity the stored
        // session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Unlike a primitive key, a NULL "_id" is returned as null instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public City readEntity(Cursor cursor, int offset) {
        // Each argument reads cursor column offset + n for property ordinal n, which matches bind
        // slot n + 1; for example, provinceName is ordinal 5, slot 6 and column offset + 5.
        City entity = new City( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // cityId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fullName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // simplifiedName
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // provinceId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // provinceName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, City entity, int offset) {
        // Overwrites every field of an existing instance, setting absent values to null.
        entity.setCityId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFullName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSimplifiedName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProvinceId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setProvinceName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(City entity, long rowId) {
        // Stores the id that SQLite generated, so an entity inserted with a null cityId holds its
        // new key afterwards.
        entity.setCityId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(City entity) {
        if(entity != null) {
            return entity.getCityId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(City entity) {
        // An entity created without a key reports false here until updateKeyAfterInsert fills the
        // key in.
        return entity.getCityId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "cityList" to-many relationship of Province. */
    public List<City> _queryProvince_CityList(Long provinceId) {
        // The lock covers only the lazy build, so concurrent first calls cannot both build and
        // assign the query.
        synchronized (this) {
            if (province_CityListQuery == null) {
                QueryBuilder<City> queryBuilder = queryBuilder();
                // eq(null) registers parameter 0 as a placeholder, which setParameter replaces
                // with provinceId below; rows are then ordered by "_id" ascending.
                queryBuilder.where(Properties.ProvinceId.eq(null));
                queryBuilder.orderRaw("T.'_id' ASC");
                province_CityListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own instance, so another thread cannot overwrite
        // the parameter set here before list runs.
        Query<City> query = province_CityListQuery.forCurrentThread();
        query.setParameter(0, provinceId);
        return query.list();
    }

}
