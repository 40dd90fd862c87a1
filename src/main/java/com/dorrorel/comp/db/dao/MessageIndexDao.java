/*
 * Maps MessageIndex objects to and from the nine-column MESSAGE_INDEX table through greenDAO's
 * AbstractDao. Rows are keyed by the auto-increment _id column held in the index field, not by id.
 * Besides the key, only userName and userPortrait may be null. The two flags, reported and
 * initialized, are kept as 1 or 0 in INTEGER columns. bindValues fills statements on write,
 * readKey and readEntity read cursor rows, and all of them follow the column order fixed in
 * Properties and createTable.
 */
package com.dorrorel.comp.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorrorel.comp.db.data.MessageIndex;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE_INDEX".
 */
@NBSInstrumented
public class MessageIndexDao extends AbstractDao<MessageIndex, Long> {

    /**
     * Same name that createTable and dropTable quote in their SQL.
     */
    public static final String TABLENAME = "MESSAGE_INDEX";

    /**
     * Properties of entity MessageIndex.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Index, at ordinal 0, is the key column _id. The ordinal is the cursor offset, and the
         * bind index is ordinal + 1.
         */
        public final static Property Index = new Property(0, Long.class, "index", true, "_id");
        /**
         * Unlike the key, id is a primitive long in a NOT NULL ID column, so every row carries a
         * value here.
         */
        public final static Property Id = new Property(1, long.class, "id", false, "ID");
        public final static Property OwnerId = new Property(2, long.class, "ownerId", false, "OWNER_ID");
        public final static Property UserId = new Property(3, long.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(4, String.class, "userName", false, "USER_NAME");
        public final static Property UserPortrait = new Property(5, String.class, "userPortrait", false, "USER_PORTRAIT");
        /**
         * Kept as 1 or 0 in a NOT NULL INTEGER column, as is Initialized.
         */
        public final static Property Reported = new Property(6, boolean.class, "reported", false, "REPORTED");
        public final static Property LoopId = new Property(7, long.class, "loopId", false, "LOOP_ID");
        public final static Property Initialized = new Property(8, boolean.class, "initialized", false, "INITIALIZED");
    }

    /**
     * Session passed to every entity in attachEntity; it stays null when the one-argument
     * constructor is used.
     */
    private DaoSession daoSession;

    public MessageIndexDao(DaoConfig config) {
        super(config);
    }
    
    public MessageIndexDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left as is; with false, SQLite raises an
        // error if MESSAGE_INDEX already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "\"MESSAGE_INDEX\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: index
                "\"ID\" INTEGER NOT NULL ," + // 1: id
                "\"OWNER_ID\" INTEGER NOT NULL ," + // 2: ownerId
                "\"USER_ID\" INTEGER NOT NULL ," + // 3: userId
                "\"USER_NAME\" TEXT," + // 4: userName
                "\"USER_PORTRAIT\" TEXT," + // 5: userPortrait
                "\"REPORTED\" INTEGER NOT NULL ," + // 6: reported
                "\"LOOP_ID\" INTEGER NOT NULL ," + // 7: loopId
                "\"INITIALIZED\" INTEGER NOT NULL);"; // 8: initialized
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
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_INDEX\"";
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /**
     * Binds parameters 1 to 9 in schema order. clearBindings first resets all of them to NULL, so
     * a skipped null index, userName or userPortrait writes NULL rather than a value left from an
     * earlier entity.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageIndex entity) {
        stmt.clearBindings();
         
        Long index = entity.getIndex();
        // A null index leaves _id unbound, so SQLite assigns a new rowid on insert, and
        // updateKeyAfterInsert writes it back.
        if (index != null) {
            stmt.bindLong(1, index);
        }
        // id, ownerId and userId fill NOT NULL columns and are bound without a check.
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getOwnerId());
        stmt.bindLong(4, entity.getUserId());
         
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(5, userName);
        }
         
        String userPortrait = entity.getUserPortrait();
        if (userPortrait != null) {
            stmt.bindString(6, userPortrait);
        }
        // true binds 1L and false binds 0L. On read, any nonzero value becomes true.
        stmt.bindLong(7, entity.getReported() ? 1L: 0L);
        stmt.bindLong(8, entity.getLoopId());
        stmt.bindLong(9, entity.getInitialized() ? 1L: 0L);
    }

    /**
     * Same bindings as the overload above, for Android's SQLiteStatement. Both overloads must keep
     * identical index order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageIndex entity) {
        stmt.clearBindings();
         
        Long index = entity.getIndex();
        if (index != null) {
            stmt.bindLong(1, index);
        }
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getOwnerId());
        stmt.bindLong(4, entity.getUserId());
         
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(5, userName);
        }
         
        String userPortrait = entity.getUserPortrait();
        if (userPortrait != null) {
            stmt.bindString(6, userPortrait);
        }
        stmt.bindLong(7, entity.getReported() ? 1L: 0L);
        stmt.bindLong(8, entity.getLoopId());
        stmt.bindLong(9, entity.getInitialized() ? 1L: 0L);
    }

    /**
     * After the base hook runs, hands the entity the session captured by the two-argument
     * constructor.
     */
    @Override
    protected final void attachEntity(MessageIndex entity) {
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
     * Creates a MessageIndex from columns offset through offset + 8. Only the key, userName and
     * userPortrait are checked for NULL. The two flags are read with getShort and compared with 0,
     * so a stored 1 gives true and 0 gives false.
     */
    @Override
    public MessageIndex readEntity(Cursor cursor, int offset) {
        MessageIndex entity = new MessageIndex( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // index
            cursor.getLong(offset + 1), // id
            cursor.getLong(offset + 2), // ownerId
            cursor.getLong(offset + 3), // userId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userPortrait
            cursor.getShort(offset + 6) != 0, // reported
            cursor.getLong(offset + 7), // loopId
            cursor.getShort(offset + 8) != 0 // initialized
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the same nine columns, including the index
     * key.
     */
    @Override
    public void readEntity(Cursor cursor, MessageIndex entity, int offset) {
        entity.setIndex(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getLong(offset + 1));
        entity.setOwnerId(cursor.getLong(offset + 2));
        entity.setUserId(cursor.getLong(offset + 3));
        entity.setUserName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserPortrait(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReported(cursor.getShort(offset + 6) != 0);
        entity.setLoopId(cursor.getLong(offset + 7));
        entity.setInitialized(cursor.getShort(offset + 8) != 0);
     }
    
    /**
     * Writes the new rowid into index, not into id, and returns it. For example, an insert at row
     * 3 leaves index at 3 and id unchanged.
     */
    @Override
    protected final Long updateKeyAfterInsert(MessageIndex entity, long rowId) {
        entity.setIndex(rowId);
        return rowId;
    }
    
    /**
     * The key is index. Returns null for a null entity or one not yet inserted.
     */
    @Override
    public Long getKey(MessageIndex entity) {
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
    public boolean hasKey(MessageIndex entity) {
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
