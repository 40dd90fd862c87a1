/*
 * Maps Message objects to and from the fourteen-column MESSAGE table through greenDAO's
 * AbstractDao. The primary key is the auto-increment _id column held in the index field. The
 * separate id field is an ordinary nullable ID column and takes no part in key handling. The base
 * DAO calls bindValues on writes and readKey or readEntity on reads, and all of them follow the
 * column order set by Properties and createTable. Nullable fields get null checks on bind and
 * read, while NOT NULL columns are bound and read without any check.
 */
package com.dorrorel.comp.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorrorel.comp.db.data.Message;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE".
 */
@NBSInstrumented
public class MessageDao extends AbstractDao<Message, Long> {

    /**
     * Same name that createTable and dropTable quote in their SQL.
     */
    public static final String TABLENAME = "MESSAGE";

    /**
     * Properties of entity Message.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Index, at ordinal 0, is the key column _id. Id, at ordinal 1, is the separate ID column,
         * so a query on Properties.Id does not search by primary key. Ordinals run from 0 to 13
         * and set both the bind index (ordinal + 1) and the cursor offset.
         */
        public final static Property Index = new Property(0, Long.class, "index", true, "_id");
        public final static Property Id = new Property(1, Long.class, "id", false, "ID");
        public final static Property Message = new Property(2, String.class, "message", false, "MESSAGE");
        public final static Property Picture = new Property(3, String.class, "picture", false, "PICTURE");
        public final static Property Path = new Property(4, String.class, "path", false, "PATH");
        /**
         * From here through OwnerId the types are primitives, matching the NOT NULL columns in
         * createTable. Vip at the end goes back to a nullable Integer.
         */
        public final static Property Millis = new Property(5, long.class, "millis", false, "MILLIS");
        public final static Property State = new Property(6, int.class, "state", false, "STATE");
        /**
         * Kept in an INTEGER column as 1 for true and 0 for false.
         */
        public final static Property IsOpposite = new Property(7, boolean.class, "isOpposite", false, "IS_OPPOSITE");
        public final static Property UserId = new Property(8, long.class, "userId", false, "USER_ID");
        public final static Property Width = new Property(9, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(10, int.class, "height", false, "HEIGHT");
        public final static Property IndexId = new Property(11, long.class, "indexId", false, "INDEX_ID");
        public final static Property OwnerId = new Property(12, long.class, "ownerId", false, "OWNER_ID");
        /**
         * Named vip here and in the VIP column, while the entity accessors used below are
         * getIs_vip and setIs_vip.
         */
        public final static Property Vip = new Property(13, Integer.class, "vip", false, "VIP");
    }

    /**
     * Session passed to every entity in attachEntity; it stays null when the one-argument
     * constructor is used.
     */
    private DaoSession daoSession;

    public MessageDao(DaoConfig config) {
        super(config);
    }
    
    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left as is; with false, SQLite raises an
        // error if MESSAGE already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MILLIS through OWNER_ID are declared NOT NULL, so every insert must supply them;
        // bindValues always binds those eight parameters.
        String sql = "CREATE TABLE " + constraint + "\"MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: index
                "\"ID\" INTEGER," + // 1: id
                "\"MESSAGE\" TEXT," + // 2: message
                "\"PICTURE\" TEXT," + // 3: picture
                "\"PATH\" TEXT," + // 4: path
                "\"MILLIS\" INTEGER NOT NULL ," + // 5: millis
                "\"STATE\" INTEGER NOT NULL ," + // 6: state
                "\"IS_OPPOSITE\" INTEGER NOT NULL ," + // 7: isOpposite
                "\"USER_ID\" INTEGER NOT NULL ," + // 8: userId
                "\"WIDTH\" INTEGER NOT NULL ," + // 9: width
                "\"HEIGHT\" INTEGER NOT NULL ," + // 10: height
                "\"INDEX_ID\" INTEGER NOT NULL ," + // 11: indexId
                "\"OWNER_ID\" INTEGER NOT NULL ," + // 12: ownerId
                "\"VIP\" INTEGER);"; // 13: vip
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
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE\"";
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /**
     * Binds parameters 1 to 14 in schema order. clearBindings first resets all of them to NULL, so
     * the nullable fields that are skipped below write NULL rather than values left from an
     * earlier entity.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Message entity) {
        stmt.clearBindings();
         
        Long index = entity.getIndex();
        // A null index leaves _id unbound, so on insert SQLite assigns the next rowid, which
        // updateKeyAfterInsert copies back.
        if (index != null) {
            stmt.bindLong(1, index);
        }
         
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
         
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(3, message);
        }
         
        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(4, picture);
        }
         
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }
        // These fields feed the NOT NULL columns and are bound with no null check, in order from
        // index 6 to index 13.
        stmt.bindLong(6, entity.getMillis());
        stmt.bindLong(7, entity.getState());
        // true binds 1L and false binds 0L. readEntity turns any nonzero value back into true, so
        // a stored 2 also reads as true.
        stmt.bindLong(8, entity.getIsOpposite() ? 1L: 0L);
        stmt.bindLong(9, entity.getUserId());
        stmt.bindLong(10, entity.getWidth());
        stmt.bindLong(11, entity.getHeight());
        stmt.bindLong(12, entity.getIndexId());
        stmt.bindLong(13, entity.getOwnerId());
         
        // vip may be null and is then left as NULL. A set value is widened from int to long for
        // binding; for example, 1 binds as 1L.
        Integer vip = entity.getIs_vip();
        if (vip != null) {
            stmt.bindLong(14, vip);
        }
    }

    /**
     * Same bindings as the overload above, for Android's SQLiteStatement. Both overloads must keep
     * identical index order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Message entity) {
        stmt.clearBindings();
         
        Long index = entity.getIndex();
        if (index != null) {
            stmt.bindLong(1, index);
        }
         
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
         
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(3, message);
        }
         
        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(4, picture);
        }
         
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }
        stmt.bindLong(6, entity.getMillis());
        stmt.bindLong(7, entity.getState());
        stmt.bindLong(8, entity.getIsOpposite() ? 1L: 0L);
        stmt.bindLong(9, entity.getUserId());
        stmt.bindLong(10, entity.getWidth());
        stmt.bindLong(11, entity.getHeight());
        stmt.bindLong(12, entity.getIndexId());
        stmt.bindLong(13, entity.getOwnerId());
         
        Integer vip = entity.getIs_vip();
        if (vip != null) {
            stmt.bindLong(14, vip);
        }
    }

    /**
     * After the base hook runs, hands the entity the session captured by the two-argument
     * constructor.
     */
    @Override
    protected final void attachEntity(Message entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Reads only the _id column at offset and returns null when it holds NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Creates a Message from columns offset through offset + 13. Only the columns for index, id,
     * message, picture, path and vip are checked for NULL. The NOT NULL columns are read straight
     * into primitives. IS_OPPOSITE is read with getShort and compared with 0, giving true for 1
     * and false for 0.
     */
    @Override
    public Message readEntity(Cursor cursor, int offset) {
        Message entity = new Message( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // index
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // message
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // picture
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // path
            cursor.getLong(offset + 5), // millis
            cursor.getInt(offset + 6), // state
            cursor.getShort(offset + 7) != 0, // isOpposite
            cursor.getLong(offset + 8), // userId
            cursor.getInt(offset + 9), // width
            cursor.getInt(offset + 10), // height
            cursor.getLong(offset + 11), // indexId
            cursor.getLong(offset + 12), // ownerId
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13) // vip
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing Message from the same fourteen columns, including the
     * key held in index.
     */
    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        entity.setIndex(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMessage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPicture(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMillis(cursor.getLong(offset + 5));
        entity.setState(cursor.getInt(offset + 6));
        entity.setIsOpposite(cursor.getShort(offset + 7) != 0);
        entity.setUserId(cursor.getLong(offset + 8));
        entity.setWidth(cursor.getInt(offset + 9));
        entity.setHeight(cursor.getInt(offset + 10));
        entity.setIndexId(cursor.getLong(offset + 11));
        entity.setOwnerId(cursor.getLong(offset + 12));
        entity.setIs_vip(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
     }
    
    /**
     * Writes the new rowid into index, not into id, and returns it as the key. For example, an
     * insert that lands at row 7 leaves index at 7 and id unchanged.
     */
    @Override
    protected final Long updateKeyAfterInsert(Message entity, long rowId) {
        entity.setIndex(rowId);
        return rowId;
    }
    
    /**
     * The key is index. Returns null for a null entity or one not yet inserted.
     */
    @Override
    public Long getKey(Message entity) {
        if(entity != null) {
            return entity.getIndex();
        } else {
            return null;
        }
    }

    /**
     * Dereferences entity without a guard, so the caller must pass a non-null entity.
     */
    @Override
    public boolean hasKey(Message entity) {
        return entity.getIndex() != null;
    }

    /**
     * Returning true lets the base DAO issue UPDATE statements for these entities.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
