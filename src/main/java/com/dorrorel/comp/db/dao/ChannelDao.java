/*
 * Maps Channel objects to rows of the CHANNEL table through the hooks that greenDAO's AbstractDao
 * calls when writing, reading and keying entities. bindValues fills statement slots 1 to 6 in the
 * column order of createTable, and readEntity and readKey read the same columns back from a cursor
 * starting at a given offset. The key is channelId in the "_id" column. The nullable ID column
 * holds the parent id that _querySubscribes_Channels filters on.
 */
package com.dorrorel.comp.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorrorel.comp.db.article.data.Channel;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "CHANNEL".
 */
@NBSInstrumented
public class ChannelDao extends AbstractDao<Channel, Long> {

    public static final String TABLENAME = "CHANNEL";

    /**
     * Properties of entity Channel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", false, "ID");
        /**
         * channelId is the primary key (fourth argument true) and a primitive long, so it always
         * holds a value; hasKey therefore cannot tell saved entities from unsaved ones.
         */
        public final static Property ChannelId = new Property(1, long.class, "channelId", true, "_id");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Subscribed = new Property(4, boolean.class, "subscribed", false, "SUBSCRIBED");
        public final static Property Position = new Property(5, int.class, "position", false, "POSITION");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes null to
     * each entity.
     */
    private DaoSession daoSession;

    /**
     * Built on the first call to _querySubscribes_Channels and reused by every later call.
     */
    private Query<Channel> subscribes_ChannelsQuery;

    public ChannelDao(DaoConfig config) {
        super(config);
    }
    
    public ChannelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because "_id" is declared INTEGER PRIMARY KEY, SQLite makes it the row id, so the
        // channelId bound on insert becomes the row's id.
        String sql = "CREATE TABLE " + constraint + "\"CHANNEL\" (" + //
                "\"ID\" INTEGER," + // 0: id
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 1: channelId
                "\"NAME\" TEXT," + // 2: name
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"SUBSCRIBED\" INTEGER NOT NULL ," + // 4: subscribed
                "\"POSITION\" INTEGER NOT NULL);"; // 5: position
        // A Database object that is itself an Android SQLiteDatabase runs through
        // NBSSQLiteInstrumentation.execSQL; any other implementation executes the statement
        // itself.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHANNEL\"";
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Channel entity) {
        // The statement may be reused across entities, so clearing it first makes a null id or
        // name leave its slot NULL instead of carrying the previous entity's value.
        stmt.clearBindings();
         
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getChannelId());
         
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getType());
        // Stored as 1 or 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(5, entity.getSubscribed() ? 1L: 0L);
        stmt.bindLong(6, entity.getPosition());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Channel entity) {
        // Binds the same slots as the DatabaseStatement overload, for a plain Android statement;
        // the two must change together or one write path would store shifted columns.
        stmt.clearBindings();
         
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getChannelId());
         
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getSubscribed() ? 1L: 0L);
        stmt.bindLong(6, entity.getPosition());
    }

    @Override
    protected final void attachEntity(Channel entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the entity's second column, so with offset 0 it is read from cursor column 1.
        return cursor.getLong(offset + 1);
    }    

    @Override
    public Channel readEntity(Cursor cursor, int offset) {
        // Cursor columns are 0-based while statement slots are 1-based, so slot 2 in bindValues is
        // offset + 1 here; nullable columns are checked with isNull so that a NULL becomes a Java
        // null.
        Channel entity = new Channel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // channelId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getInt(offset + 3), // type
            cursor.getShort(offset + 4) != 0, // subscribed
            cursor.getInt(offset + 5) // position
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Channel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChannelId(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setSubscribed(cursor.getShort(offset + 4) != 0);
        entity.setPosition(cursor.getInt(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Channel entity, long rowId) {
        // Because "_id" is the row id, rowId equals the channelId that was bound: inserting
        // channelId 42 yields row id 42, and the field stays 42.
        entity.setChannelId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Channel entity) {
        if(entity != null) {
            return entity.getChannelId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Channel entity) {
        // With a primitive key there is no absent state to report, so the call is refused.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "channels" to-many relationship of Subscribes. */
    public List<Channel> _querySubscribes_Channels(Long id) {
        // Only building the shared query is locked; running it afterwards uses a per-thread copy.
        synchronized (this) {
            if (subscribes_ChannelsQuery == null) {
                QueryBuilder<Channel> queryBuilder = queryBuilder();
                // eq(null) reserves parameter 0, which setParameter fills with the requested
                // parent id on each call; results come back sorted by POSITION ascending.
                queryBuilder.where(Properties.Id.eq(null));
                queryBuilder.orderRaw("T.'POSITION' ASC");
                subscribes_ChannelsQuery = queryBuilder.build();
            }
        }
        // The per-thread instance keeps the setParameter call on one thread from racing callers on
        // other threads.
        Query<Channel> query = subscribes_ChannelsQuery.forCurrentThread();
        query.setParameter(0, id);
        return query.list();
    }

}
