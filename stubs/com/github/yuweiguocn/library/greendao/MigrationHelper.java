// Stand-in for GreenDaoUpgradeHelper's MigrationHelper: rebuilds a DAO's table to its current schema, keeping the rows of the columns it still has.
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class MigrationHelper {

    private static final String TEMP_SUFFIX = "_MIGRATION_TEMP";

    private MigrationHelper() {
    }

    /** For each DAO: copy the old table aside, create the table anew from the DAO, copy the shared columns back. */
    @SafeVarargs
    public static void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        // Each DAO's table is copied aside, rebuilt and refilled before the next DAO starts. The
        // library works in phases instead: it copies every table first, then drops and creates
        // them all, then restores them all.
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = config.tablename;
            String temp = table + TEMP_SUFFIX;
            boolean existed = tableExists(db, table);
            if (existed) {
                db.execSQL("DROP TABLE IF EXISTS " + quote(temp));
                db.execSQL("CREATE TEMPORARY TABLE " + quote(temp) + " AS SELECT * FROM " + quote(table));
            }
            callStatic(daoClass, "dropTable", db, true);
            callStatic(daoClass, "createTable", db, false);
            if (existed) {
                List<String> oldColumns = columns(db, temp);
                List<String> shared = new ArrayList<>();
                for (String column : config.allColumns) {
                    if (oldColumns.contains(column)) {
                        shared.add(quote(column));
                    }
                }
                if (!shared.isEmpty()) {
                    String list = join(shared);
                    db.execSQL("INSERT INTO " + quote(table) + " (" + list + ") SELECT " + list + " FROM " + quote(temp));
                }
                db.execSQL("DROP TABLE " + quote(temp));
            }
        }
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> columns(Database db, String table) {
        List<String> names = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                names.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        return names;
    }

    private static void callStatic(Class<?> daoClass, String name, Database db, boolean flag) {
        try {
            Method method = daoClass.getDeclaredMethod(name, Database.class, boolean.class);
            method.invoke(null, db, flag);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(daoClass.getName() + "." + name + " failed", e);
        }
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private static String join(List<String> parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(part);
        }
        return builder.toString();
    }
}
