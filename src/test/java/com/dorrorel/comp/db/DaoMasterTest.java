/*
 * Checks the app's database helper in two ways. A fresh file must produce every table the DAO
 * session knows, and a file stamped version 15 must be upgraded in place without losing rows. The
 * second test builds its old file by creating the full schema, dropping six tables and recreating
 * ACCOUNT and READ in their older shape. It then opens the file with AppSQLiteOpenHelper, so the
 * helper's upgrade runs before the assertions. Both tests use assertEveryTableReadable, which
 * counts rows through every DAO, so a missing table fails the query.
 */
package com.dorrorel.comp.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.data.Account;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoMasterTest {

    /**
     * Each test names its own database file, so the two tests share no data.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Every DAO the session knows can read its table. */
    private static void assertEveryTableReadable(DaoSession session) {
        // 25 is the number of DAOs the session registers, so adding or removing an entity means
        // changing this count.
        assertEquals(25, session.getAllDaos().size());
        for (AbstractDao<?, ?> dao : session.getAllDaos()) {
            // The count itself is ignored. The call is made only so that a missing table throws
            // and fails the test.
            dao.count();
        }
    }

    @Test
    public void createsEveryTable() {
        Database db = new AppSQLiteOpenHelper(app, "create-db", null).getWritableDb();
        assertEveryTableReadable(new DaoMaster(db).newSession());
    }

    @Test
    public void upgradesFromSchema15KeepingRows() {
        // A version-15 file: no ACTION or moto tables yet, ACCOUNT without SELF_MEDIA_LEVEL, READ without IS_DELETE.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("old-db"), null);
        // Starts from the full current schema, so only the tables dropped and rebuilt below differ
        // from the new layout. The false argument creates the tables without an IF NOT EXISTS
        // guard.
        DaoMaster.createAllTables(new StandardDatabase(old), false);
        for (String table : new String[]{"ACTION", "MOTO_HISTORY", "MOTO_CAR_CONTRAST", "BACKGROUND_INFO", "ACCOUNT", "READ"}) {
            // Every name is quoted, because ACTION is an SQL keyword.
            old.execSQL("DROP TABLE \"" + table + "\"");
        }
        old.execSQL("CREATE TABLE \"ACCOUNT\" (\"_id\" INTEGER PRIMARY KEY NOT NULL, \"USER_NAME\" TEXT, \"ICON\" TEXT,"
                + " \"COOKIE\" TEXT, \"AUTH\" TEXT, \"TELEPHONE\" TEXT, \"TIME\" INTEGER NOT NULL, \"IS_VIP\" INTEGER,"
                + " \"IS_INSIDER\" INTEGER, \"LAST_SIGN_DAY\" INTEGER)");
        // One row that must survive the upgrade, with only columns of the old shape filled.
        old.execSQL("INSERT INTO ACCOUNT (_id, USER_NAME, TIME) VALUES (42, 'driver', 1000)");
        old.execSQL("CREATE TABLE \"READ\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"ID\" TEXT, \"TYPE\" TEXT,"
                + " \"MILLIS\" INTEGER NOT NULL)");
        old.execSQL("INSERT INTO READ (ID, TYPE, MILLIS) VALUES ('7', '1', 500)");
        // Stamped 15, so that opening the file through the helper takes its upgrade path from that
        // version.
        old.setVersion(15);
        // Closed so that the helper opens the file itself.
        old.close();

        Database db = new AppSQLiteOpenHelper(app, "old-db", null).getWritableDb();
        DaoSession session = new DaoMaster(db).newSession();

        assertEveryTableReadable(session);
        Account account = session.getAccountDao().load(42L);
        assertEquals("driver", account.getUserName());
        // The column the upgrade added is null for the row that existed before it.
        assertNull(account.getSelfMediaLevel());
        Cursor cursor = db.rawQuery("SELECT ID, IS_DELETE FROM READ", null);
        cursor.moveToFirst();
        assertEquals("7", cursor.getString(0));
        // IS_DELETE reads as 0 for the pre-existing row.
        assertEquals(0, cursor.getInt(1));
        cursor.close();
    }
}
