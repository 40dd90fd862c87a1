/*
 * Maps CarContrast entities to the ten-column CAR_CONTRAST table through greenDAO's AbstractDao,
 * binding fields into statements by Property ordinal and reading them back from cursors at the
 * same offsets. The key is a primitive long, so "_id" is declared NOT NULL without AUTOINCREMENT
 * and every bind writes the entity's own id. Text columns may be NULL while the primitive columns
 * may not, and the checked flag is stored as 1 or 0. hasKey throws because a primitive key is
 * never null, so it cannot tell a new entity from a stored one.
 */
package com.dorrorel.comp.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorrorel.comp.db.data.CarContrast;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CAR_CONTRAST".
 */
@NBSInstrumented
public class CarContrastDao extends AbstractDao<CarContrast, Long> {

    public static final String TABLENAME = "CAR_CONTRAST";

    /**
     * Properties of entity CarContrast.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primitive long key: the entity always has an id value, and bindValues always binds it
         * rather than leaving SQLite to generate one.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property SeriesId = new Property(1, long.class, "seriesId", false, "SERIES_ID");
        public final static Property Year = new Property(2, String.class, "year", false, "YEAR");
        public final static Property SeriesName = new Property(3, String.class, "seriesName", false, "SERIES_NAME");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property ImageUrl = new Property(5, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property Price = new Property(6, String.class, "price", false, "PRICE");
        public final static Property SaleType = new Property(7, int.class, "saleType", false, "SALE_TYPE");
        public final static Property Millis = new Property(8, long.class, "millis", false, "MILLIS");
        /**
         * A boolean kept in an INTEGER column; ordinal 9 means bind index 10 and cursor position
         * offset + 9.
         */
        public final static Property Checked = new Property(9, boolean.class, "checked", false, "CHECKED");
    }

    /**
     * Session given to each attached entity; null when the one-argument constructor is used.
     */
    private DaoSession daoSession;

    public CarContrastDao(DaoConfig config) {
        super(config);
    }
    
    public CarContrastDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by primitive Java types carry NOT NULL and the String columns allow NULL;
        // the column order must match the Property ordinals.
        String sql = "CREATE TABLE " + constraint + "\"CAR_CONTRAST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"SERIES_ID\" INTEGER NOT NULL ," + // 1: seriesId
                "\"YEAR\" TEXT," + // 2: year
                "\"SERIES_NAME\" TEXT," + // 3: seriesName
                "\"NAME\" TEXT," + // 4: name
                "\"IMAGE_URL\" TEXT," + // 5: imageUrl
                "\"PRICE\" TEXT," + // 6: price
                "\"SALE_TYPE\" INTEGER NOT NULL ," + // 7: saleType
                "\"MILLIS\" INTEGER NOT NULL ," + // 8: millis
                "\"CHECKED\" INTEGER NOT NULL);"; // 9: checked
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
        // With ifExists false the statement has no guard, so SQLite reports an error if the table
        // is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAR_CONTRAST\"";
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CarContrast entity) {
        // Clearing is needed because each nullable column below is bound only when non-null, and a
        // left-over value from an earlier entity would otherwise be written instead of NULL.
        stmt.clearBindings();
        // The id is bound on every insert, so the row takes the entity's id rather than a
        // generated one.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getSeriesId());
         
        // Each text column is bound only when non-null; an unbound parameter after clearBindings
        // is written as NULL.
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(3, year);
        }
         
        String seriesName = entity.getSeriesName();
        if (seriesName != null) {
            stmt.bindString(4, seriesName);
        }
         
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
         
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(6, imageUrl);
        }
         
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(7, price);
        }
        // saleType and millis are primitives, so they are bound without a null check.
        stmt.bindLong(8, entity.getSaleType());
        stmt.bindLong(9, entity.getMillis());
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        stmt.bindLong(10, entity.getChecked() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CarContrast entity) {
        // Same binding as the DatabaseStatement overload, for Android's own statement type.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getSeriesId());
         
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(3, year);
        }
         
        String seriesName = entity.getSeriesName();
        if (seriesName != null) {
            stmt.bindString(4, seriesName);
        }
         
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
         
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(6, imageUrl);
        }
         
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(7, price);
        }
        stmt.bindLong(8, entity.getSaleType());
        stmt.bindLong(9, entity.getMillis());
        stmt.bindLong(10, entity.getChecked() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(CarContrast entity) {
        super.attachEntity(entity);
        // Hands the entity this DAO's session after the superclass step.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No isNull check is needed because "_id" is NOT NULL; offset is where this entity's
        // columns begin in the row.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public CarContrast readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order; the checked test "!= 0" turns a stored 1 back into
        // true and 0 into false, and any other nonzero value also reads as true.
        CarContrast entity = new CarContrast( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // seriesId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // year
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // seriesName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // imageUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // price
            cursor.getInt(offset + 7), // saleType
            cursor.getLong(offset + 8), // millis
            cursor.getShort(offset + 9) != 0 // checked
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CarContrast entity, int offset) {
        // Refreshes an existing instance in place, reading the same columns and conversions as the
        // constructor form.
        entity.setId(cursor.getLong(offset + 0));
        entity.setSeriesId(cursor.getLong(offset + 1));
        entity.setYear(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSeriesName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImageUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPrice(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSaleType(cursor.getInt(offset + 7));
        entity.setMillis(cursor.getLong(offset + 8));
        // Same conversion as in the constructor form: nonzero means checked.
        entity.setChecked(cursor.getShort(offset + 9) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CarContrast entity, long rowId) {
        // Since the id was bound, the rowId SQLite reports for an INTEGER PRIMARY KEY is that same
        // value; an entity inserted with id 42 gets rowId 42 written back.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CarContrast entity) {
        if(entity != null) {
            // Returns the primitive id boxed; a null entity gives a null key rather than an
            // exception.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CarContrast entity) {
        // Throws for every entity, because a primitive long key is never null and so cannot show
        // whether the entity has been stored.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update and refresh operations on these entities.
        return true;
    }
    
}
