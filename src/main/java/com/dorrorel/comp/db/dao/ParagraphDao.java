/*
 * Maps Paragraph objects to rows of the PARAGRAPH SQLite table through greenDAO, covering 37
 * columns from _id to BOUNTY. Writes go through bindValues, which copies entity fields into
 * numbered statement slots, and reads go through readEntity, which pulls cursor columns back by
 * position. The Properties ordinals, the createTable column order, the bind indexes (ordinal plus
 * one) and the cursor offsets all describe the same layout, so a column added or moved in one
 * place must be changed in all of them. Each Paragraph loaded or inserted is handed the
 * DaoSession, and Paragraph rows sharing a UNIQUE_ID can be fetched in POSITION order.
 */
package com.dorrorel.comp.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorrorel.comp.db.data.Paragraph;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO keyed by the Long _id column; the base AbstractDao drives insert, update, load and delete,
 * and calls the overrides below to move data between Paragraph objects and SQLite rows.
 */
@NBSInstrumented
public class ParagraphDao extends AbstractDao<Paragraph, Long> {

    /**
     * Unquoted table name; the SQL in createTable and dropTable writes the same name as a quoted
     * literal, so a rename must touch both.
     */
    public static final String TABLENAME = "PARAGRAPH";

    /**
     * Properties of entity Paragraph.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key and maps to the column "_id" rather than an upper-case form
         * of the field name; the ordinal of each Property equals its cursor column offset in
         * readEntity, and its bind index is the ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OriginPath = new Property(1, String.class, "originPath", false, "ORIGIN_PATH");
        public final static Property DisplayPath = new Property(2, String.class, "displayPath", false, "DISPLAY_PATH");
        public final static Property ResponsePath = new Property(3, String.class, "responsePath", false, "RESPONSE_PATH");
        /**
         * Properties typed with a primitive (width, height, type, uniqueId, position) are the
         * columns declared NOT NULL in createTable and are always bound, so they can never be
         * stored as NULL by this DAO.
         */
        public final static Property Width = new Property(4, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(5, int.class, "height", false, "HEIGHT");
        public final static Property Note = new Property(6, String.class, "note", false, "NOTE");
        public final static Property Content = new Property(7, String.class, "content", false, "CONTENT");
        public final static Property Type = new Property(8, int.class, "type", false, "TYPE");
        /**
         * Filter column for _queryDraft_Paragraphs; rows whose UNIQUE_ID equals a given value form
         * one ordered group.
         */
        public final static Property UniqueId = new Property(9, long.class, "uniqueId", false, "UNIQUE_ID");
        public final static Property Position = new Property(10, int.class, "position", false, "POSITION");
        public final static Property Video = new Property(11, String.class, "video", false, "VIDEO");
        public final static Property VideoId = new Property(12, String.class, "videoId", false, "VIDEO_ID");
        public final static Property Duration = new Property(13, Long.class, "duration", false, "DURATION");
        public final static Property Thumbnail = new Property(14, String.class, "thumbnail", false, "THUMBNAIL");
        /**
         * Stored as an INTEGER column holding 1 or 0, not as a SQL boolean; null stays NULL.
         */
        public final static Property VideoCompress = new Property(15, Boolean.class, "videoCompress", false, "VIDEO_COMPRESS");
        public final static Property Hash = new Property(16, String.class, "hash", false, "HASH");
        public final static Property VideoSource = new Property(17, String.class, "videoSource", false, "VIDEO_SOURCE");
        /**
         * The only REAL column, read back with getDouble.
         */
        public final static Property VideoSize = new Property(18, Double.class, "videoSize", false, "VIDEO_SIZE");
        public final static Property Multiple = new Property(19, Integer.class, "multiple", false, "MULTIPLE");
        public final static Property Maxchoices = new Property(20, Integer.class, "maxchoices", false, "MAXCHOICES");
        public final static Property Visible = new Property(21, Integer.class, "visible", false, "VISIBLE");
        public final static Property Expiration = new Property(22, Integer.class, "expiration", false, "EXPIRATION");
        public final static Property OptionList = new Property(23, String.class, "optionList", false, "OPTION_LIST");
        public final static Property CategoryId = new Property(24, Integer.class, "categoryId", false, "CATEGORY_ID");
        public final static Property CategoryName = new Property(25, String.class, "categoryName", false, "CATEGORY_NAME");
        public final static Property Province = new Property(26, String.class, "province", false, "PROVINCE");
        public final static Property City = new Property(27, String.class, "city", false, "CITY");
        public final static Property ActivityAddress = new Property(28, String.class, "activityAddress", false, "ACTIVITY_ADDRESS");
        public final static Property StartTime = new Property(29, Long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(30, Long.class, "endTime", false, "END_TIME");
        public final static Property ActExpiration = new Property(31, Long.class, "actExpiration", false, "ACT_EXPIRATION");
        public final static Property Price = new Property(32, Integer.class, "price", false, "PRICE");
        public final static Property Number = new Property(33, Integer.class, "number", false, "NUMBER");
        public final static Property PbType = new Property(34, Integer.class, "pbType", false, "PB_TYPE");
        public final static Property PbTypeName = new Property(35, String.class, "pbTypeName", false, "PB_TYPE_NAME");
        public final static Property Bounty = new Property(36, Integer.class, "bounty", false, "BOUNTY");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and attachEntity then hands null to every entity.
     */
    private DaoSession daoSession;

    /**
     * Cached draft query, built lazily once under the DAO's monitor and then shared; callers get
     * per-thread copies from it.
     */
    private Query<Paragraph> draftQuery;

    public ParagraphDao(DaoConfig config) {
        super(config);
    }

    public ParagraphDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "PARAGRAPH"
        // (...), so calling it on an existing schema is a no-op instead of an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so inserting NULL there makes SQLite assign a
        // new rowid that is never reused; that rowid is what updateKeyAfterInsert receives.
        String sql = "CREATE TABLE " + constraint + "\"PARAGRAPH\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ORIGIN_PATH\" TEXT," + // 1: originPath
                "\"DISPLAY_PATH\" TEXT," + // 2: displayPath
                "\"RESPONSE_PATH\" TEXT," + // 3: responsePath
                "\"WIDTH\" INTEGER NOT NULL ," + // 4: width
                "\"HEIGHT\" INTEGER NOT NULL ," + // 5: height
                "\"NOTE\" TEXT," + // 6: note
                "\"CONTENT\" TEXT," + // 7: content
                "\"TYPE\" INTEGER NOT NULL ," + // 8: type
                "\"UNIQUE_ID\" INTEGER NOT NULL ," + // 9: uniqueId
                "\"POSITION\" INTEGER NOT NULL ," + // 10: position
                "\"VIDEO\" TEXT," + // 11: video
                "\"VIDEO_ID\" TEXT," + // 12: videoId
                "\"DURATION\" INTEGER," + // 13: duration
                "\"THUMBNAIL\" TEXT," + // 14: thumbnail
                "\"VIDEO_COMPRESS\" INTEGER," + // 15: videoCompress
                "\"HASH\" TEXT," + // 16: hash
                "\"VIDEO_SOURCE\" TEXT," + // 17: videoSource
                "\"VIDEO_SIZE\" REAL," + // 18: videoSize
                "\"MULTIPLE\" INTEGER," + // 19: multiple
                "\"MAXCHOICES\" INTEGER," + // 20: maxchoices
                "\"VISIBLE\" INTEGER," + // 21: visible
                "\"EXPIRATION\" INTEGER," + // 22: expiration
                "\"OPTION_LIST\" TEXT," + // 23: optionList
                "\"CATEGORY_ID\" INTEGER," + // 24: categoryId
                "\"CATEGORY_NAME\" TEXT," + // 25: categoryName
                "\"PROVINCE\" TEXT," + // 26: province
                "\"CITY\" TEXT," + // 27: city
                "\"ACTIVITY_ADDRESS\" TEXT," + // 28: activityAddress
                "\"START_TIME\" INTEGER," + // 29: startTime
                "\"END_TIME\" INTEGER," + // 30: endTime
                "\"ACT_EXPIRATION\" INTEGER," + // 31: actExpiration
                "\"PRICE\" INTEGER," + // 32: price
                "\"NUMBER\" INTEGER," + // 33: number
                "\"PB_TYPE\" INTEGER," + // 34: pbType
                "\"PB_TYPE_NAME\" TEXT," + // 35: pbTypeName
                "\"BOUNTY\" INTEGER);"; // 36: bounty
        // The greenDAO Database is cast through Object because it is an interface type; when the
        // object is an Android SQLiteDatabase the SQL goes through
        // NBSSQLiteInstrumentation.execSQL, otherwise straight to the Database's own execSQL.
        if((Object) db instanceof SQLiteDatabase){
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        } else {
            db.execSQL(sql);
        }

    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this produces DROP TABLE IF EXISTS "PARAGRAPH", which does nothing
        // when the table is absent; false makes a missing table an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PARAGRAPH\"";
        // Same dispatch as createTable: an Android SQLiteDatabase goes through the NBS helper, any
        // other Database runs the SQL itself.
        if((Object) db instanceof SQLiteDatabase){
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        } else {
            db.execSQL(sql);
        }

    }

    /**
     * Fills the 37 parameters of a greenDAO insert or update statement from the entity; the
     * parameter index is always the Properties ordinal plus one, since SQLite parameters start at
     * 1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Paragraph entity) {
        // Prepared statements are reused between entities, and null fields are skipped instead of
        // bound; clearing first resets every slot to NULL, so a skipped field cannot keep the
        // previous entity's value.
        stmt.clearBindings();

        // A null id leaves slot 1 unbound (NULL), which lets the AUTOINCREMENT key pick the id on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String originPath = entity.getOriginPath();
        if (originPath != null) {
            stmt.bindString(2, originPath);
        }

        String displayPath = entity.getDisplayPath();
        if (displayPath != null) {
            stmt.bindString(3, displayPath);
        }

        String responsePath = entity.getResponsePath();
        if (responsePath != null) {
            stmt.bindString(4, responsePath);
        }
        // Primitive getters are bound unconditionally; their columns are NOT NULL, so this keeps
        // inserts valid even for a freshly constructed entity where they hold 0.
        stmt.bindLong(5, entity.getWidth());
        stmt.bindLong(6, entity.getHeight());

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(7, note);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }
        // type, uniqueId and position go to slots 9, 10 and 11, matching ordinals 8, 9 and 10.
        stmt.bindLong(9, entity.getType());
        stmt.bindLong(10, entity.getUniqueId());
        stmt.bindLong(11, entity.getPosition());

        String video = entity.getVideo();
        if (video != null) {
            stmt.bindString(12, video);
        }

        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(13, videoId);
        }

        // Long, Integer and Double wrappers are unboxed only after the null check, so a null field
        // becomes SQL NULL rather than a NullPointerException.
        Long duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(14, duration);
        }

        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(15, thumbnail);
        }

        // true becomes 1 and false becomes 0 in slot 16; readEntity reverses this by testing the
        // stored value against 0.
        Boolean videoCompress = entity.getVideoCompress();
        if (videoCompress != null) {
            stmt.bindLong(16, videoCompress ? 1L : 0L);
        }

        String hash = entity.getHash();
        if (hash != null) {
            stmt.bindString(17, hash);
        }

        String videoSource = entity.getVideoSource();
        if (videoSource != null) {
            stmt.bindString(18, videoSource);
        }

        // videoSize is the only field bound with bindDouble, matching its REAL column.
        Double videoSize = entity.getVideoSize();
        if (videoSize != null) {
            stmt.bindDouble(19, videoSize);
        }

        Integer multiple = entity.getMultiple();
        if (multiple != null) {
            stmt.bindLong(20, multiple);
        }

        Integer maxchoices = entity.getMaxchoices();
        if (maxchoices != null) {
            stmt.bindLong(21, maxchoices);
        }

        Integer visible = entity.getVisible();
        if (visible != null) {
            stmt.bindLong(22, visible);
        }

        Integer expiration = entity.getExpiration();
        if (expiration != null) {
            stmt.bindLong(23, expiration);
        }

        // Strings are bound as given; an empty string is stored as an empty TEXT value and read
        // back as such, unlike null which becomes NULL.
        String optionList = entity.getOptionList();
        if (optionList != null) {
            stmt.bindString(24, optionList);
        }

        Integer categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(25, categoryId);
        }

        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(26, categoryName);
        }

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(27, province);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(28, city);
        }

        String activityAddress = entity.getActivityAddress();
        if (activityAddress != null) {
            stmt.bindString(29, activityAddress);
        }

        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(30, startTime);
        }

        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(31, endTime);
        }

        Long actExpiration = entity.getActExpiration();
        if (actExpiration != null) {
            stmt.bindLong(32, actExpiration);
        }

        Integer price = entity.getPrice();
        if (price != null) {
            stmt.bindLong(33, price);
        }

        Integer number = entity.getNumber();
        if (number != null) {
            stmt.bindLong(34, number);
        }

        Integer pbType = entity.getPbType();
        if (pbType != null) {
            stmt.bindLong(35, pbType);
        }

        String pbTypeName = entity.getPbTypeName();
        if (pbTypeName != null) {
            stmt.bindString(36, pbTypeName);
        }

        // Slot 37 is the last parameter; the table has 37 columns, so any statement built for this
        // entity has exactly this many slots.
        Integer bounty = entity.getBounty();
        if (bounty != null) {
            stmt.bindLong(37, bounty);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload but for an Android SQLiteStatement; both
     * bodies must stay identical, or the result would depend on which statement type the base
     * class happens to use.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Paragraph entity) {
        // Clears leftovers from the previous use of this statement, exactly as in the other
        // overload.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String originPath = entity.getOriginPath();
        if (originPath != null) {
            stmt.bindString(2, originPath);
        }

        String displayPath = entity.getDisplayPath();
        if (displayPath != null) {
            stmt.bindString(3, displayPath);
        }

        String responsePath = entity.getResponsePath();
        if (responsePath != null) {
            stmt.bindString(4, responsePath);
        }
        stmt.bindLong(5, entity.getWidth());
        stmt.bindLong(6, entity.getHeight());

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(7, note);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }
        stmt.bindLong(9, entity.getType());
        stmt.bindLong(10, entity.getUniqueId());
        stmt.bindLong(11, entity.getPosition());

        String video = entity.getVideo();
        if (video != null) {
            stmt.bindString(12, video);
        }

        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(13, videoId);
        }

        Long duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(14, duration);
        }

        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(15, thumbnail);
        }

        Boolean videoCompress = entity.getVideoCompress();
        if (videoCompress != null) {
            // Same 1 or 0 encoding as the other overload.
            stmt.bindLong(16, videoCompress ? 1L : 0L);
        }

        String hash = entity.getHash();
        if (hash != null) {
            stmt.bindString(17, hash);
        }

        String videoSource = entity.getVideoSource();
        if (videoSource != null) {
            stmt.bindString(18, videoSource);
        }

        Double videoSize = entity.getVideoSize();
        if (videoSize != null) {
            stmt.bindDouble(19, videoSize);
        }

        Integer multiple = entity.getMultiple();
        if (multiple != null) {
            stmt.bindLong(20, multiple);
        }

        Integer maxchoices = entity.getMaxchoices();
        if (maxchoices != null) {
            stmt.bindLong(21, maxchoices);
        }

        Integer visible = entity.getVisible();
        if (visible != null) {
            stmt.bindLong(22, visible);
        }

        Integer expiration = entity.getExpiration();
        if (expiration != null) {
            stmt.bindLong(23, expiration);
        }

        String optionList = entity.getOptionList();
        if (optionList != null) {
            stmt.bindString(24, optionList);
        }

        Integer categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(25, categoryId);
        }

        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(26, categoryName);
        }

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(27, province);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(28, city);
        }

        String activityAddress = entity.getActivityAddress();
        if (activityAddress != null) {
            stmt.bindString(29, activityAddress);
        }

        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(30, startTime);
        }

        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(31, endTime);
        }

        Long actExpiration = entity.getActExpiration();
        if (actExpiration != null) {
            stmt.bindLong(32, actExpiration);
        }

        Integer price = entity.getPrice();
        if (price != null) {
            stmt.bindLong(33, price);
        }

        Integer number = entity.getNumber();
        if (number != null) {
            stmt.bindLong(34, number);
        }

        Integer pbType = entity.getPbType();
        if (pbType != null) {
            stmt.bindLong(35, pbType);
        }

        String pbTypeName = entity.getPbTypeName();
        if (pbTypeName != null) {
            stmt.bindString(36, pbTypeName);
        }

        Integer bounty = entity.getBounty();
        if (bounty != null) {
            stmt.bindLong(37, bounty);
        }
    }

    /**
     * Runs when the base DAO attaches a loaded or inserted entity; after the base registration,
     * the entity receives this DAO's session so its own code can reach other DAOs through it.
     */
    @Override
    protected final void attachEntity(Paragraph entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * The key is read from the first column of this entity's block, so offset must point at where
     * the Paragraph columns begin in the row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id yields a null key instead of 0, which getLong would return for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new Paragraph from 37 consecutive columns starting at offset; with offset 0 it
     * reads columns 0 to 36, with offset 37 it reads columns 37 to 73 of a wider row.
     */
    @Override
    public Paragraph readEntity(Cursor cursor, int offset) {
        // Arguments follow the Paragraph constructor order, which matches the column order; a swap
        // between two same-typed arguments, such as two Strings, would compile and silently put
        // data in the wrong field.
        Paragraph entity = new Paragraph(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // originPath
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // displayPath
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // responsePath
                cursor.getInt(offset + 4), // width
                cursor.getInt(offset + 5), // height
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // note
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // content
                cursor.getInt(offset + 8), // type
                cursor.getLong(offset + 9), // uniqueId
                cursor.getInt(offset + 10), // position
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // video
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // videoId
                cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // duration
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // thumbnail
                cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // videoCompress
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // hash
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // videoSource
                cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18), // videoSize
                cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // multiple
                cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // maxchoices
                cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // visible
                cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // expiration
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // optionList
                cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // categoryId
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // categoryName
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // province
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // city
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // activityAddress
                cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29), // startTime
                cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30), // endTime
                cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31), // actExpiration
                cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32), // price
                cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33), // number
                cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34), // pbType
                cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // pbTypeName
                cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36) // bounty
        );
        // Returned entity is not attached here; attaching it and giving it the session is left to
        // the base class that called this method.
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the row, for example on refresh; a NULL
     * column resets a nullable field to null, so no old value survives.
     */
    @Override
    public void readEntity(Cursor cursor, Paragraph entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOriginPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDisplayPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setResponsePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Primitive fields read with getInt or getLong without an isNull test; a NULL here would
        // come back as 0, though the NOT NULL schema keeps such rows from being written by this
        // DAO.
        entity.setWidth(cursor.getInt(offset + 4));
        entity.setHeight(cursor.getInt(offset + 5));
        entity.setNote(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setType(cursor.getInt(offset + 8));
        entity.setUniqueId(cursor.getLong(offset + 9));
        entity.setPosition(cursor.getInt(offset + 10));
        entity.setVideo(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setVideoId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDuration(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setThumbnail(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // Any non-zero stored value reads as true, so 1 maps back to true and 0 to false.
        entity.setVideoCompress(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setHash(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setVideoSource(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setVideoSize(cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18));
        entity.setMultiple(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setMaxchoices(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setVisible(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setExpiration(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setOptionList(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setCategoryId(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setCategoryName(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setProvince(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setCity(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setActivityAddress(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setStartTime(cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29));
        entity.setEndTime(cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30));
        entity.setActExpiration(cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31));
        entity.setPrice(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setNumber(cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33));
        entity.setPbType(cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34));
        entity.setPbTypeName(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setBounty(cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36));
    }

    /**
     * Called after an insert with SQLite's rowid; because _id is an INTEGER PRIMARY KEY, the rowid
     * and _id are the same value, so storing it makes the entity's id match its row.
     */
    @Override
    protected final Long updateKeyAfterInsert(Paragraph entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Null-tolerant: a null entity gives a null key instead of throwing.
     */
    @Override
    public Long getKey(Paragraph entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey this dereferences the entity, so a null argument throws NullPointerException;
     * an entity with a null id counts as not yet inserted.
     */
    @Override
    public boolean hasKey(Paragraph entity) {
        return entity.getId() != null;
    }

    /**
     * True lets the base DAO run UPDATE statements for Paragraph.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Internal query to resolve the "paragraphs" to-many relationship of Draft.
     */
    public List<Paragraph> _queryDraft_Paragraphs(long uniqueId) {
        // Locking on the DAO makes two threads that find draftQuery null at the same time build it
        // only once, so the cached field is never replaced by a second copy.
        synchronized (this) {
            if (draftQuery == null) {
                QueryBuilder<Paragraph> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 in the built query; the real value is put in
                // on each call by setParameter below.
                queryBuilder.where(Properties.UniqueId.eq(null));
                // T is the table alias in greenDAO's generated SELECT, so this orders by the
                // POSITION column of the Paragraph table.
                queryBuilder.orderRaw("T.'POSITION' ASC");
                draftQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance owned by this thread, so setting the parameter
        // on it cannot change the value another thread is using on the shared cached query.
        Query<Paragraph> query = draftQuery.forCurrentThread();
        // Parameter 0 is the UNIQUE_ID placeholder from the where clause; unboxed long is set on
        // every call, so no earlier caller's value survives.
        query.setParameter(0, uniqueId);
        // Runs the query now and returns the full list at once; the entities go through readEntity
        // and attachEntity like any other load.
        return query.list();
    }

}
