/*
 * Maps Account objects to rows of the ACCOUNT table for greenDAO. Properties names each column
 * with its ordinal, createTable and dropTable issue the schema SQL, bindValues writes an entity
 * into a statement, and readEntity builds or refills an entity from a cursor. All of these share
 * one column order: Property ordinal n is SQL parameter n+1 and cursor column offset+n, so a new
 * column has to be added to each of them in step. The key is uid, a primitive long that is always
 * bound from the entity, so SQLite never chooses it.
 */
package com.dorrorel.comp.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorrorel.comp.db.data.Account;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ACCOUNT".
 */
@NBSInstrumented
public class AccountDao extends AbstractDao<Account, Long> {

    public static final String TABLENAME = "ACCOUNT";

    /**
     * Properties of entity Account.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Uid is the primary key (fourth argument true) stored in column _id. Because it is a
         * primitive long, a uid of 0 is still a real key value and does not mean unset.
         */
        public final static Property Uid = new Property(0, long.class, "uid", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property Icon = new Property(2, String.class, "icon", false, "ICON");
        public final static Property Cookie = new Property(3, String.class, "cookie", false, "COOKIE");
        public final static Property Auth = new Property(4, String.class, "auth", false, "AUTH");
        public final static Property Telephone = new Property(5, String.class, "telephone", false, "TELEPHONE");
        public final static Property Time = new Property(6, long.class, "time", false, "TIME");
        /**
         * From IsVip onward the columns are Integer-typed and may be NULL; bindValues and
         * readEntity keep a null as null instead of turning it into 0.
         */
        public final static Property IsVip = new Property(7, Integer.class, "isVip", false, "IS_VIP");
        public final static Property IsInsider = new Property(8, Integer.class, "isInsider", false, "IS_INSIDER");
        public final static Property LastSignDay = new Property(9, Integer.class, "lastSignDay", false, "LAST_SIGN_DAY");
        public final static Property SelfMediaLevel = new Property(10, Integer.class, "selfMediaLevel", false, "SELF_MEDIA_LEVEL");
    }

    /**
     * Session handed to entities in attachEntity. It stays null when the one-argument constructor
     * built this DAO.
     */
    private DaoSession daoSession;

    public AccountDao(DaoConfig config) {
        super(config);
    }
    
    public AccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "ACCOUNT" (...),
        // so running it against an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "\"ACCOUNT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: uid
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"ICON\" TEXT," + // 2: icon
                "\"COOKIE\" TEXT," + // 3: cookie
                "\"AUTH\" TEXT," + // 4: auth
                "\"TELEPHONE\" TEXT," + // 5: telephone
                "\"TIME\" INTEGER NOT NULL ," + // 6: time
                "\"IS_VIP\" INTEGER," + // 7: isVip
                "\"IS_INSIDER\" INTEGER," + // 8: isInsider
                "\"LAST_SIGN_DAY\" INTEGER," + // 9: lastSignDay
                "\"SELF_MEDIA_LEVEL\" INTEGER);"; // 10: selfMediaLevel
        // Casting through Object lets the compiler accept an instanceof test between the Database
        // interface and the final SQLiteDatabase class. A SQLiteDatabase goes through
        // NBSSQLiteInstrumentation.execSQL; anything else runs db.execSQL directly.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this yields DROP TABLE IF EXISTS "ACCOUNT", so dropping an absent
        // table does not fail. The same execution switch as createTable follows.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACCOUNT\"";
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Account entity) {
        // Statements are reused across entities. Clearing first makes every parameter skipped
        // below (a null field) bind as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        // Parameter indexes are 1-based, one above the Property ordinal. For example, uid is
        // ordinal 0 and parameter 1, and selfMediaLevel is ordinal 10 and parameter 11.
        stmt.bindLong(1, entity.getUid());
         
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
         
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(3, icon);
        }
         
        String cookie = entity.getCookie();
        if (cookie != null) {
            stmt.bindString(4, cookie);
        }
         
        String auth = entity.getAuth();
        if (auth != null) {
            stmt.bindString(5, auth);
        }
         
        String telephone = entity.getTelephone();
        if (telephone != null) {
            stmt.bindString(6, telephone);
        }
        // time is a primitive long for a NOT NULL column, so it is always bound, including 0.
        stmt.bindLong(7, entity.getTime());
         
        Integer isVip = entity.getIsVip();
        if (isVip != null) {
            stmt.bindLong(8, isVip);
        }
         
        Integer isInsider = entity.getIsInsider();
        if (isInsider != null) {
            stmt.bindLong(9, isInsider);
        }
         
        Integer lastSignDay = entity.getLastSignDay();
        if (lastSignDay != null) {
            stmt.bindLong(10, lastSignDay);
        }
         
        Integer selfMediaLevel = entity.getSelfMediaLevel();
        if (selfMediaLevel != null) {
            stmt.bindLong(11, selfMediaLevel);
        }
    }

    /**
     * Same binding for a raw Android SQLiteStatement. Both overloads must bind each field at the
     * same index, or rows written through one path would have their columns shifted.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Account entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUid());
         
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
         
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(3, icon);
        }
         
        String cookie = entity.getCookie();
        if (cookie != null) {
            stmt.bindString(4, cookie);
        }
         
        String auth = entity.getAuth();
        if (auth != null) {
            stmt.bindString(5, auth);
        }
         
        String telephone = entity.getTelephone();
        if (telephone != null) {
            stmt.bindString(6, telephone);
        }
        stmt.bindLong(7, entity.getTime());
         
        Integer isVip = entity.getIsVip();
        if (isVip != null) {
            stmt.bindLong(8, isVip);
        }
         
        Integer isInsider = entity.getIsInsider();
        if (isInsider != null) {
            stmt.bindLong(9, isInsider);
        }
         
        Integer lastSignDay = entity.getLastSignDay();
        if (lastSignDay != null) {
            stmt.bindLong(10, lastSignDay);
        }
         
        Integer selfMediaLevel = entity.getSelfMediaLevel();
        if (selfMediaLevel != null) {
            stmt.bindLong(11, selfMediaLevel);
        }
    }

    @Override
    protected final void attachEntity(Account entity) {
        super.attachEntity(entity);
        // After the base class registers the entity, the entity is handed this DAO's session,
        // which is null if the one-argument constructor was used.
        entity.__setDaoSession(daoSession);
    }

    /**
     * The uid column is NOT NULL, so the key is read without a null check. offset is the cursor
     * column where this entity's columns start.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Account readEntity(Cursor cursor, int offset) {
        // Builds a new Account in constructor order. With offset 3, uid comes from column 3 and
        // selfMediaLevel from column 13. isNull is checked first on each nullable column, so a
        // NULL becomes a null field.
        Account entity = new Account( //
            cursor.getLong(offset + 0), // uid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // icon
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cookie
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // auth
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // telephone
            cursor.getLong(offset + 6), // time
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // isVip
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // isInsider
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // lastSignDay
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10) // selfMediaLevel
        );
        return entity;
    }
     
    /**
     * Uses the same column layout as the constructor form, but writes into an existing Account
     * through its setters.
     */
    @Override
    public void readEntity(Cursor cursor, Account entity, int offset) {
        entity.setUid(cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIcon(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCookie(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAuth(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTelephone(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTime(cursor.getLong(offset + 6));
        entity.setIsVip(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setIsInsider(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setLastSignDay(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setSelfMediaLevel(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
     }
    
    /**
     * For an INTEGER PRIMARY KEY column, SQLite's row id is the _id value itself, so writing rowId
     * back leaves a bound uid unchanged. For example, inserting uid 42 returns rowId 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(Account entity, long rowId) {
        entity.setUid(rowId);
        return rowId;
    }
    
    /**
     * Returns null only for a null entity, because uid itself cannot be null.
     */
    @Override
    public Long getKey(Account entity) {
        if(entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    /**
     * Because uid is a primitive long, every Account has a key, so this question is not answered
     * and the call throws UnsupportedOperationException.
     */
    @Override
    public boolean hasKey(Account entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
