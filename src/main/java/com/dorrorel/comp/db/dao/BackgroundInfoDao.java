/*
 * Maps BackgroundInfo objects to rows of the BACKGROUND_INFO table for greenDAO. Seven columns
 * keep one order everywhere: Properties ordinals 0 to 6, SQL parameters 1 to 7 in bindValues, and
 * cursor columns offset to offset+6 in readEntity. type and layoutType are primitive ints on NOT
 * NULL columns and are always written, while the four text columns may be NULL and are skipped
 * when null. The id is a nullable Long with AUTOINCREMENT, so an entity inserted without one takes
 * the id SQLite assigns, and updateKeyAfterInsert copies it back.
 */
package com.dorrorel.comp.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorrorel.comp.db.data.BackgroundInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BACKGROUND_INFO".
 */
@NBSInstrumented
public class BackgroundInfoDao extends AbstractDao<BackgroundInfo, Long> {

    public static final String TABLENAME = "BACKGROUND_INFO";

    /**
     * Properties of entity BackgroundInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * int.class, unlike Integer, has no null value, which matches the NOT NULL TYPE column in
         * createTable.
         */
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property ImageUrl = new Property(2, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property StartColor = new Property(3, String.class, "startColor", false, "START_COLOR");
        public final static Property EndColor = new Property(4, String.class, "endColor", false, "END_COLOR");
        public final static Property PictureUrl = new Property(5, String.class, "pictureUrl", false, "PICTURE_URL");
        /**
         * Last column, ordinal 6. A new column would take ordinal 7, parameter 8 and cursor column
         * offset+7 in every method below.
         */
        public final static Property LayoutType = new Property(6, int.class, "layoutType", false, "LAYOUT_TYPE");
    }

    /**
     * Session handed to entities in attachEntity. It stays null when the one-argument constructor
     * built this DAO.
     */
    private DaoSession daoSession;

    public BackgroundInfoDao(DaoConfig config) {
        super(config);
    }
    
    public BackgroundInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "BACKGROUND_INFO"
        // (...), so running it on an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "\"BACKGROUND_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"IMAGE_URL\" TEXT," + // 2: imageUrl
                "\"START_COLOR\" TEXT," + // 3: startColor
                "\"END_COLOR\" TEXT," + // 4: endColor
                "\"PICTURE_URL\" TEXT," + // 5: pictureUrl
                "\"LAYOUT_TYPE\" INTEGER NOT NULL);"; // 6: layoutType
        // Casting through Object lets the instanceof test between the Database interface and the
        // final SQLiteDatabase class compile. A SQLiteDatabase goes through
        // NBSSQLiteInstrumentation.execSQL; any other Database runs the SQL itself.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this yields DROP TABLE IF EXISTS "BACKGROUND_INFO", so dropping an
        // absent table does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BACKGROUND_INFO\"";
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BackgroundInfo entity) {
        // Clearing first makes each parameter skipped below bind as NULL instead of keeping a
        // value from the previous entity bound to this reused statement.
        stmt.clearBindings();
         
        Long id = entity.getId();
        // A null id stays unbound, so the insert leaves _id NULL and SQLite assigns the next id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // type is always bound, including 0, as parameter 2 for ordinal 1.
        stmt.bindLong(2, entity.getType());
         
        String imageUrl = entity.getImageUrl();
        // A null text field is skipped and stays NULL in the row; readEntity turns it back into
        // null.
        if (imageUrl != null) {
            stmt.bindString(3, imageUrl);
        }
         
        String startColor = entity.getStartColor();
        if (startColor != null) {
            stmt.bindString(4, startColor);
        }
         
        String endColor = entity.getEndColor();
        if (endColor != null) {
            stmt.bindString(5, endColor);
        }
         
        String pictureUrl = entity.getPictureUrl();
        if (pictureUrl != null) {
            stmt.bindString(6, pictureUrl);
        }
        // layoutType is always bound as parameter 7, the last one, for ordinal 6.
        stmt.bindLong(7, entity.getLayoutType());
    }

    /**
     * Same bindings for a raw Android SQLiteStatement; each field must use the same index in both
     * overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BackgroundInfo entity) {
        stmt.clearBindings();
         
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
         
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(3, imageUrl);
        }
         
        String startColor = entity.getStartColor();
        if (startColor != null) {
            stmt.bindString(4, startColor);
        }
         
        String endColor = entity.getEndColor();
        if (endColor != null) {
            stmt.bindString(5, endColor);
        }
         
        String pictureUrl = entity.getPictureUrl();
        if (pictureUrl != null) {
            stmt.bindString(6, pictureUrl);
        }
        stmt.bindLong(7, entity.getLayoutType());
    }

    @Override
    protected final void attachEntity(BackgroundInfo entity) {
        super.attachEntity(entity);
        // After base-class registration the entity gets this DAO's session, which is null with the
        // one-argument constructor.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key may be NULL in the cursor, matching the nullable Long id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BackgroundInfo readEntity(Cursor cursor, int offset) {
        // Reads the seven columns starting at offset. With offset 0 they are columns 0 to 6; with
        // offset 7, id comes from column 7 and layoutType from column 13.
        BackgroundInfo entity = new BackgroundInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // imageUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // startColor
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // endColor
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // pictureUrl
            cursor.getInt(offset + 6) // layoutType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BackgroundInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // type is read with getInt without an isNull check, since its column is NOT NULL;
        // layoutType below works the same way.
        entity.setType(cursor.getInt(offset + 1));
        entity.setImageUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStartColor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEndColor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPictureUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLayoutType(cursor.getInt(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BackgroundInfo entity, long rowId) {
        // Copies the generated row id into the entity. For example, a new entry with a null id,
        // inserted as row 5, now has id 5 and is found by getKey.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BackgroundInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BackgroundInfo entity) {
        // Tells a new BackgroundInfo (null id, still to be inserted) apart from one that already
        // has a row.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
