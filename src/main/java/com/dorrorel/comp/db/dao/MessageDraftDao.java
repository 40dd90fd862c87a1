/*
 * Maps MessageDraft objects to and from the ten-column MESSAGE_DRAFT table through greenDAO's
 * AbstractDao, keyed by the auto-increment _id column held in the id field. Only id, message and
 * picture may be null. Width, height, millis, state, messageId, ownerId and userId are NOT NULL
 * columns held in primitive fields. Writes go through bindValues and reads through readKey and
 * readEntity, and each relies on the column order fixed in Properties and createTable, so all of
 * them must change together.
 */
package com.dorrorel.comp.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorrorel.comp.db.data.MessageDraft;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE_DRAFT".
 */
@NBSInstrumented
public class MessageDraftDao extends AbstractDao<MessageDraft, Long> {

    /**
     * Same name that createTable and dropTable quote in their SQL.
     */
    public static final String TABLENAME = "MESSAGE_DRAFT";

    /**
     * Properties of entity MessageDraft.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id, at ordinal 0, is the key column _id. Each ordinal is the cursor offset of its column
         * and one less than its bind index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Message = new Property(1, String.class, "message", false, "MESSAGE");
        public final static Property Picture = new Property(2, String.class, "picture", false, "PICTURE");
        /**
         * From here to the end of the list the types are primitives, matching the NOT NULL columns
         * in createTable.
         */
        public final static Property Width = new Property(3, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(4, int.class, "height", false, "HEIGHT");
        public final static Property Millis = new Property(5, long.class, "millis", false, "MILLIS");
        public final static Property State = new Property(6, int.class, "state", false, "STATE");
        /**
         * Stored as a plain NOT NULL INTEGER. The schema declares no REFERENCES clause, so the
         * database itself does not link this value to a row in any other table.
         */
        public final static Property MessageId = new Property(7, long.class, "messageId", false, "MESSAGE_ID");
        public final static Property OwnerId = new Property(8, long.class, "ownerId", false, "OWNER_ID");
        public final static Property UserId = new Property(9, long.class, "userId", false, "USER_ID");
    }

    /**
     * Session passed to every entity in attachEntity; it stays null when the one-argument
     * constructor is used.
     */
    private DaoSession daoSession;

    public MessageDraftDao(DaoConfig config) {
        super(config);
    }
    
    public MessageDraftDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left as is; with false, SQLite raises an
        // error if MESSAGE_DRAFT already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "\"MESSAGE_DRAFT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MESSAGE\" TEXT," + // 1: message
                "\"PICTURE\" TEXT," + // 2: picture
                "\"WIDTH\" INTEGER NOT NULL ," + // 3: width
                "\"HEIGHT\" INTEGER NOT NULL ," + // 4: height
                "\"MILLIS\" INTEGER NOT NULL ," + // 5: millis
                "\"STATE\" INTEGER NOT NULL ," + // 6: state
                "\"MESSAGE_ID\" INTEGER NOT NULL ," + // 7: messageId
                "\"OWNER_ID\" INTEGER NOT NULL ," + // 8: ownerId
                "\"USER_ID\" INTEGER NOT NULL);"; // 9: userId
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
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_DRAFT\"";
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /**
     * Binds parameters 1 to 10 in schema order. clearBindings first resets all of them to NULL, so
     * a skipped null id, message or picture writes NULL rather than a value left from an earlier
     * entity.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageDraft entity) {
        stmt.clearBindings();
         
        Long id = entity.getId();
        // A null id leaves _id unbound, so on insert SQLite assigns a new rowid, which
        // updateKeyAfterInsert stores back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
         
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(2, message);
        }
         
        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(3, picture);
        }
        // These seven values fill the NOT NULL columns and are always bound, at indexes 4 to 10.
        stmt.bindLong(4, entity.getWidth());
        stmt.bindLong(5, entity.getHeight());
        stmt.bindLong(6, entity.getMillis());
        stmt.bindLong(7, entity.getState());
        stmt.bindLong(8, entity.getMessageId());
        stmt.bindLong(9, entity.getOwnerId());
        stmt.bindLong(10, entity.getUserId());
    }

    /**
     * Same bindings as the overload above, for Android's SQLiteStatement. Both overloads must keep
     * identical index order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageDraft entity) {
        stmt.clearBindings();
         
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
         
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(2, message);
        }
         
        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(3, picture);
        }
        stmt.bindLong(4, entity.getWidth());
        stmt.bindLong(5, entity.getHeight());
        stmt.bindLong(6, entity.getMillis());
        stmt.bindLong(7, entity.getState());
        stmt.bindLong(8, entity.getMessageId());
        stmt.bindLong(9, entity.getOwnerId());
        stmt.bindLong(10, entity.getUserId());
    }

    /**
     * After the base hook runs, hands the entity the session captured by the two-argument
     * constructor.
     */
    @Override
    protected final void attachEntity(MessageDraft entity) {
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
     * Creates a MessageDraft from columns offset through offset + 9. Columns 0 to 2 are nullable
     * and checked with isNull. Columns 3 to 9 are NOT NULL and are read directly with getInt or
     * getLong to match each field's primitive type.
     */
    @Override
    public MessageDraft readEntity(Cursor cursor, int offset) {
        MessageDraft entity = new MessageDraft( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // message
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // picture
            cursor.getInt(offset + 3), // width
            cursor.getInt(offset + 4), // height
            cursor.getLong(offset + 5), // millis
            cursor.getInt(offset + 6), // state
            cursor.getLong(offset + 7), // messageId
            cursor.getLong(offset + 8), // ownerId
            cursor.getLong(offset + 9) // userId
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing draft from the same ten columns, including the id key.
     */
    @Override
    public void readEntity(Cursor cursor, MessageDraft entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessage(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPicture(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWidth(cursor.getInt(offset + 3));
        entity.setHeight(cursor.getInt(offset + 4));
        entity.setMillis(cursor.getLong(offset + 5));
        entity.setState(cursor.getInt(offset + 6));
        entity.setMessageId(cursor.getLong(offset + 7));
        entity.setOwnerId(cursor.getLong(offset + 8));
        entity.setUserId(cursor.getLong(offset + 9));
     }
    
    /**
     * Stores the rowid SQLite assigned into id and returns it. For example, an insert at row 15
     * leaves id at 15.
     */
    @Override
    protected final Long updateKeyAfterInsert(MessageDraft entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity or one not yet inserted.
     */
    @Override
    public Long getKey(MessageDraft entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Dereferences entity without a guard, so the caller must pass a non-null entity.
     */
    @Override
    public boolean hasKey(MessageDraft entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets the base DAO issue UPDATE statements for these entities.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
