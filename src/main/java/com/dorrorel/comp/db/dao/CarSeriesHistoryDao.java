/*
 * Maps CarSeriesHistory entities to the seven-column CAR_SERIES_HISTORY table through greenDAO's
 * AbstractDao, binding fields by Property ordinal and reading them back at the same cursor
 * offsets. The key is a primitive long that is always bound, so "_id" is NOT NULL and SQLite does
 * not generate it. Text columns and the three-state isDelete may be NULL, while saleType and
 * millis may not. hasKey throws because a primitive key is never null.
 */
package com.dorrorel.comp.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorrorel.comp.db.data.CarSeriesHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CAR_SERIES_HISTORY".
 */
@NBSInstrumented
public class CarSeriesHistoryDao extends AbstractDao<CarSeriesHistory, Long> {

    public static final String TABLENAME = "CAR_SERIES_HISTORY";

    /**
     * Properties of entity CarSeriesHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primitive long key at ordinal 0, bound on every insert rather than generated.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property SeriesName = new Property(1, String.class, "seriesName", false, "SERIES_NAME");
        public final static Property SeriesImgUrl = new Property(2, String.class, "seriesImgUrl", false, "SERIES_IMG_URL");
        public final static Property GuidePrice = new Property(3, String.class, "guidePrice", false, "GUIDE_PRICE");
        public final static Property SaleType = new Property(4, int.class, "saleType", false, "SALE_TYPE");
        public final static Property Millis = new Property(5, long.class, "millis", false, "MILLIS");
        /**
         * A boxed Boolean, so isDelete can be true, false or null, and its column allows NULL.
         */
        public final static Property IsDelete = new Property(6, Boolean.class, "isDelete", false, "IS_DELETE");
    }

    /**
     * Session given to each attached entity; null when the one-argument constructor is used.
     */
    private DaoSession daoSession;

    public CarSeriesHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public CarSeriesHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive-backed columns carry NOT NULL; the text columns and IS_DELETE allow NULL. The
        // order must match the Property ordinals.
        String sql = "CREATE TABLE " + constraint + "\"CAR_SERIES_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"SERIES_NAME\" TEXT," + // 1: seriesName
                "\"SERIES_IMG_URL\" TEXT," + // 2: seriesImgUrl
                "\"GUIDE_PRICE\" TEXT," + // 3: guidePrice
                "\"SALE_TYPE\" INTEGER NOT NULL ," + // 4: saleType
                "\"MILLIS\" INTEGER NOT NULL ," + // 5: millis
                "\"IS_DELETE\" INTEGER);"; // 6: isDelete
        // The cast through Object lets the compiler test greenDAO's Database against Android's
        // SQLiteDatabase; a real SQLiteDatabase goes through NBSSQLiteInstrumentation, and any
        // other Database runs the SQL directly.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, SQLite reports an error when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAR_SERIES_HISTORY\"";
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CarSeriesHistory entity) {
        // Clearing is needed because the nullable columns are bound only when non-null, and an
        // earlier entity's value would otherwise be written instead of NULL.
        stmt.clearBindings();
        // The id is always bound, so the row keeps the entity's own id.
        stmt.bindLong(1, entity.getId());
         
        // Each text column is bound only when non-null; an unbound parameter is written as NULL.
        String seriesName = entity.getSeriesName();
        if (seriesName != null) {
            stmt.bindString(2, seriesName);
        }
         
        String seriesImgUrl = entity.getSeriesImgUrl();
        if (seriesImgUrl != null) {
            stmt.bindString(3, seriesImgUrl);
        }
         
        String guidePrice = entity.getGuidePrice();
        if (guidePrice != null) {
            stmt.bindString(4, guidePrice);
        }
        stmt.bindLong(5, entity.getSaleType());
        stmt.bindLong(6, entity.getMillis());
         
        // A null isDelete is left unbound and stored as NULL, distinct from false (0); true is
        // stored as 1.
        Boolean isDelete = entity.getIsDelete();
        if (isDelete != null) {
            stmt.bindLong(7, isDelete ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CarSeriesHistory entity) {
        // Same binding as the DatabaseStatement overload, for Android's own statement type.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
         
        String seriesName = entity.getSeriesName();
        if (seriesName != null) {
            stmt.bindString(2, seriesName);
        }
         
        String seriesImgUrl = entity.getSeriesImgUrl();
        if (seriesImgUrl != null) {
            stmt.bindString(3, seriesImgUrl);
        }
         
        String guidePrice = entity.getGuidePrice();
        if (guidePrice != null) {
            stmt.bindString(4, guidePrice);
        }
        stmt.bindLong(5, entity.getSaleType());
        stmt.bindLong(6, entity.getMillis());
         
        Boolean isDelete = entity.getIsDelete();
        if (isDelete != null) {
            stmt.bindLong(7, isDelete ? 1L: 0L);
        }
    }

    @Override
    protected final void attachEntity(CarSeriesHistory entity) {
        super.attachEntity(entity);
        // Hands the entity this DAO's session after the superclass step.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // "_id" is NOT NULL, so no isNull check is needed; offset marks where this entity's
        // columns start.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public CarSeriesHistory readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order; isDelete checks isNull first so NULL reads as null,
        // while 0 gives false and 1 gives true.
        CarSeriesHistory entity = new CarSeriesHistory( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // seriesName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // seriesImgUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // guidePrice
            cursor.getInt(offset + 4), // saleType
            cursor.getLong(offset + 5), // millis
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0 // isDelete
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CarSeriesHistory entity, int offset) {
        // Refreshes an existing instance in place with the same offsets and conversions as the
        // constructor form.
        entity.setId(cursor.getLong(offset + 0));
        entity.setSeriesName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSeriesImgUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGuidePrice(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSaleType(cursor.getInt(offset + 4));
        entity.setMillis(cursor.getLong(offset + 5));
        entity.setIsDelete(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CarSeriesHistory entity, long rowId) {
        // The rowId SQLite reports equals the bound id, so an entity inserted with id 3 gets 3
        // written back and returned.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CarSeriesHistory entity) {
        if(entity != null) {
            // Returns the primitive id boxed; a null entity gives a null key.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CarSeriesHistory entity) {
        // Throws for every entity, because a primitive long key is never null and cannot show
        // whether the entity has been stored.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update and refresh operations on these entities.
        return true;
    }
    
}
