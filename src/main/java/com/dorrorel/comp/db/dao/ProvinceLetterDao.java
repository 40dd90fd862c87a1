/*
 * Maps ProvinceLetter objects to rows of the PROVINCE_LETTER table for greenDAO's AbstractDao.
 * AbstractDao calls bindValues to write an entity into a prepared insert or update, readEntity and
 * readKey to turn cursor rows back into objects, and updateKeyAfterInsert to copy the new row id
 * into the entity. createTable and dropTable are static, so they can run without any DAO instance.
 * The Properties, createTable, both bindValues overloads and both readEntity overloads must all
 * keep the same column order: _id, SECTION_POSITION, LETTER, IS_HEADER.
 */
package com.dorrorel.comp.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorrorel.comp.db.data.ProvinceLetter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PROVINCE_LETTER".
 */
@NBSInstrumented
public class ProvinceLetterDao extends AbstractDao<ProvinceLetter, Long> {

    public static final String TABLENAME = "PROVINCE_LETTER";

    /**
     * Properties of entity ProvinceLetter.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's position. It equals the cursor offset used
         * in readEntity and is one less than the bind index in bindValues. The last argument is
         * the quoted column name used in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SectionPosition = new Property(1, int.class, "sectionPosition", false, "SECTION_POSITION");
        public final static Property Letter = new Property(2, String.class, "letter", false, "LETTER");
        public final static Property IsHeader = new Property(3, boolean.class, "isHeader", false, "IS_HEADER");
    }

    /**
     * Handed to every entity in attachEntity; it stays null when the single-argument constructor
     * is used.
     */
    private DaoSession daoSession;

    public ProvinceLetterDao(DaoConfig config) {
        super(config);
    }
    
    public ProvinceLetterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left untouched instead of making the
        // statement fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "\"PROVINCE_LETTER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SECTION_POSITION\" INTEGER NOT NULL ," + // 1: sectionPosition
                "\"LETTER\" TEXT," + // 2: letter
                "\"IS_HEADER\" INTEGER NOT NULL);"; // 3: isHeader
        // When the object is an SQLiteDatabase, the SQL goes through
        // NBSSQLiteInstrumentation.execSQL; otherwise it runs through the greenDAO Database.
        // dropTable routes its SQL the same way.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROVINCE_LETTER\"";
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProvinceLetter entity) {
        // Clearing first resets every slot to NULL. A null id or letter is then stored as NULL
        // instead of the value the previous entity left on this reused statement.
        stmt.clearBindings();
         
        Long id = entity.getId();
        // A null id leaves _id NULL, so SQLite assigns the next AUTOINCREMENT key, which
        // updateKeyAfterInsert then stores back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSectionPosition());
         
        String letter = entity.getLetter();
        if (letter != null) {
            stmt.bindString(3, letter);
        }
        // The column is INTEGER, so the flag is stored as 1 or 0; readEntity turns any nonzero
        // value back into true.
        stmt.bindLong(4, entity.getIsHeader() ? 1L: 0L);
    }

    /**
     * Same bindings as the DatabaseStatement overload, for Android's raw statement; change both
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ProvinceLetter entity) {
        stmt.clearBindings();
         
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSectionPosition());
         
        String letter = entity.getLetter();
        if (letter != null) {
            stmt.bindString(3, letter);
        }
        stmt.bindLong(4, entity.getIsHeader() ? 1L: 0L);
    }

    /**
     * After the base registration, gives the entity the session so that its own DAO-backed
     * operations can reach this DAO.
     */
    @Override
    protected final void attachEntity(ProvinceLetter entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor. For example, with offset 4 in
        // a joined query, _id is read from column 4 and IS_HEADER from column 7.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ProvinceLetter readEntity(Cursor cursor, int offset) {
        ProvinceLetter entity = new ProvinceLetter( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // sectionPosition
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // letter
            cursor.getShort(offset + 3) != 0 // isHeader
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance from the row instead of creating a new
     * object.
     */
    @Override
    public void readEntity(Cursor cursor, ProvinceLetter entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSectionPosition(cursor.getInt(offset + 1));
        entity.setLetter(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsHeader(cursor.getShort(offset + 3) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ProvinceLetter entity, long rowId) {
        // Example: inserting an entity with a null id into a table whose last key was 9 yields
        // rowId 10, which becomes both the entity's id and the returned key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ProvinceLetter entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProvinceLetter entity) {
        // Unlike getKey, this needs a non-null entity; it reports true as soon as any id is
        // present.
        return entity.getId() != null;
    }

    /**
     * Always true, telling AbstractDao that entities of this table accept updates.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
