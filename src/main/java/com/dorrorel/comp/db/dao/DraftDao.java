/*
 * Maps Draft objects to rows of the DRAFT table, which has 19 columns, for greenDAO's AbstractDao.
 * Property ordinal n is written to statement slot n + 1 by both bindValues overloads and read from
 * cursor column offset + n by readEntity, so all three must keep the column order of the CREATE
 * TABLE statement. Primitive fields map to NOT NULL columns and are always bound; wrapper and
 * String fields map to nullable columns and are bound only when non-null. The key id is a
 * primitive long stored in "_id". The session from the two-argument constructor is passed to each
 * attached entity.
 */
package com.dorrorel.comp.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorrorel.comp.db.data.Draft;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DRAFT".
 */
@NBSInstrumented
public class DraftDao extends AbstractDao<Draft, Long> {

    /**
     * The SQL strings below spell this table name out separately, so a rename has to touch both
     * places.
     */
    public static final String TABLENAME = "DRAFT";

    /**
     * Properties of entity Draft.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is primitive, so every Draft carries an id before insert, and hasKey cannot test
         * whether one is present.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property State = new Property(1, int.class, "state", false, "STATE");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property ForumId = new Property(4, long.class, "forumId", false, "FORUM_ID");
        public final static Property ForumName = new Property(5, String.class, "forumName", false, "FORUM_NAME");
        public final static Property FloorId = new Property(6, long.class, "floorId", false, "FLOOR_ID");
        /**
         * Page, SeriesId, TopicId, BrandId and PostType use wrapper types, which is why their
         * columns allow NULL while the neighbouring primitive ones do not.
         */
        public final static Property Page = new Property(7, Long.class, "page", false, "PAGE");
        public final static Property UserId = new Property(8, long.class, "userId", false, "USER_ID");
        public final static Property Time = new Property(9, long.class, "time", false, "TIME");
        public final static Property SeriesId = new Property(10, Long.class, "seriesId", false, "SERIES_ID");
        public final static Property SeriesName = new Property(11, String.class, "seriesName", false, "SERIES_NAME");
        public final static Property TopicId = new Property(12, Long.class, "topicId", false, "TOPIC_ID");
        public final static Property TopicName = new Property(13, String.class, "topicName", false, "TOPIC_NAME");
        public final static Property BrandId = new Property(14, Long.class, "brandId", false, "BRAND_ID");
        public final static Property BrandName = new Property(15, String.class, "brandName", false, "BRAND_NAME");
        public final static Property PostType = new Property(16, Integer.class, "postType", false, "POST_TYPE");
        public final static Property Others = new Property(17, String.class, "others", false, "OTHERS");
        /**
         * This is the last ordinal, 18, so it binds to slot 19 and is read from offset + 18.
         */
        public final static Property UniqueId = new Property(18, long.class, "uniqueId", false, "UNIQUE_ID");
    }

    /**
     * Null when the one-argument constructor is used; attachEntity passes it to each entity as it
     * is.
     */
    private DaoSession daoSession;

    public DraftDao(DaoConfig config) {
        super(config);
    }
    
    public DraftDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite uses the bound id as the
        // row id, and a second row with an id that is already present conflicts with the primary
        // key.
        String sql = "CREATE TABLE " + constraint + "\"DRAFT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"STATE\" INTEGER NOT NULL ," + // 1: state
                "\"TITLE\" TEXT," + // 2: title
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"FORUM_ID\" INTEGER NOT NULL ," + // 4: forumId
                "\"FORUM_NAME\" TEXT," + // 5: forumName
                "\"FLOOR_ID\" INTEGER NOT NULL ," + // 6: floorId
                "\"PAGE\" INTEGER," + // 7: page
                "\"USER_ID\" INTEGER NOT NULL ," + // 8: userId
                "\"TIME\" INTEGER NOT NULL ," + // 9: time
                "\"SERIES_ID\" INTEGER," + // 10: seriesId
                "\"SERIES_NAME\" TEXT," + // 11: seriesName
                "\"TOPIC_ID\" INTEGER," + // 12: topicId
                "\"TOPIC_NAME\" TEXT," + // 13: topicName
                "\"BRAND_ID\" INTEGER," + // 14: brandId
                "\"BRAND_NAME\" TEXT," + // 15: brandName
                "\"POST_TYPE\" INTEGER," + // 16: postType
                "\"OTHERS\" TEXT," + // 17: others
                "\"UNIQUE_ID\" INTEGER NOT NULL);"; // 18: uniqueId
        // Raw SQLiteDatabase objects run through NBSSQLiteInstrumentation.execSQL; any other
        // Database executes the statement directly.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DRAFT\"";
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Draft entity) {
        // Clearing first makes each skipped nullable slot NULL instead of keeping the previous
        // draft's value when the statement is reused.
        stmt.clearBindings();
        // id and state map to primitive properties and NOT NULL columns, so they are bound without
        // a null check.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getState());
         
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getForumId());
         
        String forumName = entity.getForumName();
        if (forumName != null) {
            stmt.bindString(6, forumName);
        }
        stmt.bindLong(7, entity.getFloorId());
         
        // A null page leaves the PAGE column NULL, and readEntity turns that back into null.
        Long page = entity.getPage();
        if (page != null) {
            stmt.bindLong(8, page);
        }
        stmt.bindLong(9, entity.getUserId());
        stmt.bindLong(10, entity.getTime());
         
        Long seriesId = entity.getSeriesId();
        if (seriesId != null) {
            stmt.bindLong(11, seriesId);
        }
         
        String seriesName = entity.getSeriesName();
        if (seriesName != null) {
            stmt.bindString(12, seriesName);
        }
         
        Long topicId = entity.getTopicId();
        if (topicId != null) {
            stmt.bindLong(13, topicId);
        }
         
        String topicName = entity.getTopicName();
        if (topicName != null) {
            stmt.bindString(14, topicName);
        }
         
        Long brandId = entity.getBrandId();
        if (brandId != null) {
            stmt.bindLong(15, brandId);
        }
         
        String brandName = entity.getBrandName();
        if (brandName != null) {
            stmt.bindString(16, brandName);
        }
         
        // postType is an Integer, widened to long for binding and read back with getInt.
        Integer postType = entity.getPostType();
        if (postType != null) {
            stmt.bindLong(17, postType);
        }
         
        String others = entity.getOthers();
        if (others != null) {
            stmt.bindString(18, others);
        }
        // uniqueId is bound last, to slot 19, which matches the NOT NULL UNIQUE_ID column.
        stmt.bindLong(19, entity.getUniqueId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Draft entity) {
        // Must stay identical to the DatabaseStatement overload; it writes the same 19 slots to a
        // plain Android statement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getState());
         
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getForumId());
         
        String forumName = entity.getForumName();
        if (forumName != null) {
            stmt.bindString(6, forumName);
        }
        stmt.bindLong(7, entity.getFloorId());
         
        Long page = entity.getPage();
        if (page != null) {
            stmt.bindLong(8, page);
        }
        stmt.bindLong(9, entity.getUserId());
        stmt.bindLong(10, entity.getTime());
         
        Long seriesId = entity.getSeriesId();
        if (seriesId != null) {
            stmt.bindLong(11, seriesId);
        }
         
        String seriesName = entity.getSeriesName();
        if (seriesName != null) {
            stmt.bindString(12, seriesName);
        }
         
        Long topicId = entity.getTopicId();
        if (topicId != null) {
            stmt.bindLong(13, topicId);
        }
         
        String topicName = entity.getTopicName();
        if (topicName != null) {
            stmt.bindString(14, topicName);
        }
         
        Long brandId = entity.getBrandId();
        if (brandId != null) {
            stmt.bindLong(15, brandId);
        }
         
        String brandName = entity.getBrandName();
        if (brandName != null) {
            stmt.bindString(16, brandName);
        }
         
        Integer postType = entity.getPostType();
        if (postType != null) {
            stmt.bindLong(17, postType);
        }
         
        String others = entity.getOthers();
        if (others != null) {
            stmt.bindString(18, others);
        }
        stmt.bindLong(19, entity.getUniqueId());
    }

    @Override
    protected final void attachEntity(Draft entity) {
        super.attachEntity(entity);
        // Hands the stored session to the entity once the base class has registered it.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column, and it is read without a null check because "_id" is NOT
        // NULL.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Draft readEntity(Cursor cursor, int offset) {
        // Wrapper-typed fields are read behind isNull, so NULL becomes null; primitive fields come
        // from NOT NULL columns and are read directly. For example, with offset 0, cursor column
        // 16 gives postType, or null when the row stored none.
        Draft entity = new Draft( //
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // state
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.getInt(offset + 3), // type
            cursor.getLong(offset + 4), // forumId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // forumName
            cursor.getLong(offset + 6), // floorId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // page
            cursor.getLong(offset + 8), // userId
            cursor.getLong(offset + 9), // time
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // seriesId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // seriesName
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // topicId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // topicName
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // brandId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // brandName
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // postType
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // others
            cursor.getLong(offset + 18) // uniqueId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Draft entity, int offset) {
        // Overwrites all 19 fields of an existing instance, in the same column order as the
        // constructor call.
        entity.setId(cursor.getLong(offset + 0));
        entity.setState(cursor.getInt(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setForumId(cursor.getLong(offset + 4));
        entity.setForumName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFloorId(cursor.getLong(offset + 6));
        entity.setPage(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setUserId(cursor.getLong(offset + 8));
        entity.setTime(cursor.getLong(offset + 9));
        entity.setSeriesId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setSeriesName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTopicId(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setTopicName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setBrandId(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setBrandName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // Boxes the getInt result to an Integer, or sets null when the column is NULL.
        entity.setPostType(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setOthers(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setUniqueId(cursor.getLong(offset + 18));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Draft entity, long rowId) {
        // Because "_id" is the row id, rowId equals the id bound on insert: a draft inserted with
        // id 5 comes back with row id 5 and keeps id 5.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Draft entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Draft entity) {
        // A primitive id always holds a value, so it cannot show whether the draft is stored, and
        // the call is refused.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that drafts are mutable, which matches the setters used by the
        // three-argument readEntity.
        return true;
    }
    
}
