/*
 * Maps NavigationBottomInfo entities to the NAVIGATION_BOTTOM_INFO table and back for greenDAO.
 * The static createTable and dropTable run the DDL. bindValues writes entity fields into insert or
 * update statements, readEntity turns cursor rows into entities, and updateKeyAfterInsert writes
 * the new row id back. Every field, the key included, is nullable. An entity with a null id can
 * therefore be inserted, SQLite picks the id, and updateKeyAfterInsert writes it back. hasKey
 * reports whether the entity has an id, whether it was set before insert or written back after.
 * The Properties ordinals, the DDL, the bind indices and the cursor offsets share one column
 * order.
 */
package com.dorrorel.comp.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorrorel.comp.db.data.NavigationBottomInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NAVIGATION_BOTTOM_INFO".
 */
@NBSInstrumented
public class NavigationBottomInfoDao extends AbstractDao<NavigationBottomInfo, Long> {

    public static final String TABLENAME = "NAVIGATION_BOTTOM_INFO";

    /**
     * Properties of entity NavigationBottomInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A boxed Long key, so null marks an entity that has no id yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Md = new Property(1, String.class, "md", false, "MD");
        public final static Property Title1 = new Property(2, String.class, "title1", false, "TITLE1");
        public final static Property Title2 = new Property(3, String.class, "title2", false, "TITLE2");
        public final static Property Title3 = new Property(4, String.class, "title3", false, "TITLE3");
        public final static Property Title4 = new Property(5, String.class, "title4", false, "TITLE4");
        public final static Property Title5 = new Property(6, String.class, "title5", false, "TITLE5");
        public final static Property SelectedColor = new Property(7, String.class, "selectedColor", false, "SELECTED_COLOR");
        public final static Property UnSelectedColor = new Property(8, String.class, "unSelectedColor", false, "UN_SELECTED_COLOR");
        /**
         * A boxed Integer stored in a nullable INTEGER column, so null stays distinct from 0.
         */
        public final static Property Activity = new Property(9, Integer.class, "activity", false, "ACTIVITY");
    }

    /**
     * Passed to entities in attachEntity; null when the single-argument constructor was used.
     */
    private DaoSession daoSession;

    public NavigationBottomInfoDao(DaoConfig config) {
        super(config);
    }
    
    public NavigationBottomInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so a NULL id on insert gets a fresh id from
        // SQLite, and ids of deleted rows are not handed out again. No other column carries NOT
        // NULL.
        String sql = "CREATE TABLE " + constraint + "\"NAVIGATION_BOTTOM_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MD\" TEXT," + // 1: md
                "\"TITLE1\" TEXT," + // 2: title1
                "\"TITLE2\" TEXT," + // 3: title2
                "\"TITLE3\" TEXT," + // 4: title3
                "\"TITLE4\" TEXT," + // 5: title4
                "\"TITLE5\" TEXT," + // 6: title5
                "\"SELECTED_COLOR\" TEXT," + // 7: selectedColor
                "\"UN_SELECTED_COLOR\" TEXT," + // 8: unSelectedColor
                "\"ACTIVITY\" INTEGER);"; // 9: activity
        // The cast to Object is needed for instanceof between the Database interface and the final
        // SQLiteDatabase class to compile. Raw SQLiteDatabase instances run the SQL through
        // NBSSQLiteInstrumentation.execSQL.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table is an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NAVIGATION_BOTTOM_INFO\"";
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /**
     * Every field is boxed or a String, so each is bound only when non-null. Clearing first makes
     * all skipped indices NULL even when the statement is reused. Each index is the ordinal plus
     * one; for example, activity, ordinal 9, binds at 10.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, NavigationBottomInfo entity) {
        stmt.clearBindings();
         
        // A null id binds NULL, which lets AUTOINCREMENT assign the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
         
        String md = entity.getMd();
        if (md != null) {
            stmt.bindString(2, md);
        }
         
        String title1 = entity.getTitle1();
        if (title1 != null) {
            stmt.bindString(3, title1);
        }
         
        String title2 = entity.getTitle2();
        if (title2 != null) {
            stmt.bindString(4, title2);
        }
         
        String title3 = entity.getTitle3();
        if (title3 != null) {
            stmt.bindString(5, title3);
        }
         
        String title4 = entity.getTitle4();
        if (title4 != null) {
            stmt.bindString(6, title4);
        }
         
        String title5 = entity.getTitle5();
        if (title5 != null) {
            stmt.bindString(7, title5);
        }
         
        String selectedColor = entity.getSelectedColor();
        if (selectedColor != null) {
            stmt.bindString(8, selectedColor);
        }
         
        String unSelectedColor = entity.getUnSelectedColor();
        if (unSelectedColor != null) {
            stmt.bindString(9, unSelectedColor);
        }
         
        // The Integer is unboxed and widened to long for binding; the column stores it as INTEGER
        // either way.
        Integer activity = entity.getActivity();
        if (activity != null) {
            stmt.bindLong(10, activity);
        }
    }

    /**
     * Same steps as the DatabaseStatement overload, for a raw Android statement; edit both
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NavigationBottomInfo entity) {
        stmt.clearBindings();
         
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
         
        String md = entity.getMd();
        if (md != null) {
            stmt.bindString(2, md);
        }
         
        String title1 = entity.getTitle1();
        if (title1 != null) {
            stmt.bindString(3, title1);
        }
         
        String title2 = entity.getTitle2();
        if (title2 != null) {
            stmt.bindString(4, title2);
        }
         
        String title3 = entity.getTitle3();
        if (title3 != null) {
            stmt.bindString(5, title3);
        }
         
        String title4 = entity.getTitle4();
        if (title4 != null) {
            stmt.bindString(6, title4);
        }
         
        String title5 = entity.getTitle5();
        if (title5 != null) {
            stmt.bindString(7, title5);
        }
         
        String selectedColor = entity.getSelectedColor();
        if (selectedColor != null) {
            stmt.bindString(8, selectedColor);
        }
         
        String unSelectedColor = entity.getUnSelectedColor();
        if (unSelectedColor != null) {
            stmt.bindString(9, unSelectedColor);
        }
         
        Integer activity = entity.getActivity();
        if (activity != null) {
            stmt.bindLong(10, activity);
        }
    }

    /**
     * The base attach runs first; then the entity receives this DAO's session.
     */
    @Override
    protected final void attachEntity(NavigationBottomInfo entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * The key column can hold NULL, so null is returned in that case instead of a number read from
     * the cell.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Every column is checked with isNull, since none is declared NOT NULL. For example, a NULL
     * ACTIVITY cell gives null, while 3 gives Integer 3.
     */
    @Override
    public NavigationBottomInfo readEntity(Cursor cursor, int offset) {
        NavigationBottomInfo entity = new NavigationBottomInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // md
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title1
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title2
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title3
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // title4
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // title5
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // selectedColor
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // unSelectedColor
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9) // activity
        );
        return entity;
    }
     
    /**
     * Overwrites each field of an existing entity, with the same order and NULL checks as the
     * constructing overload.
     */
    @Override
    public void readEntity(Cursor cursor, NavigationBottomInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMd(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle1(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle2(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle3(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitle4(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTitle5(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSelectedColor(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUnSelectedColor(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setActivity(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
     }
    
    /**
     * Receives SQLite's row id after an insert. An entity inserted with a null id and given row 5
     * ends with getId() 5, after which hasKey returns true.
     */
    @Override
    protected final Long updateKeyAfterInsert(NavigationBottomInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity returns a null key rather than throwing.
     */
    @Override
    public Long getKey(NavigationBottomInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once the entity has an id, whether set by hand or by updateKeyAfterInsert. Passing a
     * null entity throws NullPointerException.
     */
    @Override
    public boolean hasKey(NavigationBottomInfo entity) {
        return entity.getId() != null;
    }

    /**
     * Allows AbstractDao to issue updates for these entities.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
