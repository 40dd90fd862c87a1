/*
 * Keeps three accounts in the app's local database and signs in user "7", then opens the settings'
 * account list. The row showing "third" is deleted through its confirm dialog, and another row is
 * tapped to switch the signed-in user to "8". The same DaoSession adds the accounts and later
 * counts what is left.
 */
package com.dorrorel.comp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.data.Account;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The saved accounts list in the settings; one is deleted (confirmed), another tapped becomes the signed-in one. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SavedAccountsTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
        AccountTestSupport.signOut();
    }

    @Test
    public void deletesOneAccountAndSwitchesToAnother() {
        // Opens a session on the app's own SQLite helper, so the accounts land in the database the
        // list page reads.
        DaoSession session = new DaoMaster(AppSQLiteOpenHelper.getHelper(RuntimeEnvironment.getApplication())
                .getWritableDatabase()).newSession();
        AccountManager.add(session, new Account(9, "third", "", "c9", "", "13800000009", 0, 0, 0, 0, 0));
        AccountManager.add(session, new Account(8, "second", "", "c8", "", "13800000008", 0, 0, 0, 0, 0));
        AccountManager.add(session, new Account(7, "driver", "", "c7", "", "13800000007", 0, 0, 0, 0, 0));
        AccountTestSupport.signIn(harness, "7", "driver");
        // Adds a backend record for uid "8" whose cookie holds "c8", the same value given to saved
        // account 8. This gives the later switch a matching user on the backend.
        harness.store().list("users").add(new com.google.gson.JsonParser().parse("{\"uid\":\"8\",\"uname\":\"second\",\"cookie\":\"iphonecookie=c8;\"}"));
        assertNotNull(AccountTestSupport.settings(harness));
        AccountTestSupport.click(harness, "rl_setting_account");
        assertNotNull(harness.followTo(AccountContainerActivity.class, 500));

        RecyclerView list = (RecyclerView) harness.view("rv");
        // The list must report four items for the three saved accounts before any row is read by
        // position.
        assertTrue(harness.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4, 2000));
        assertEquals("third", ((TextView) list.getChildAt(2).findViewById(R.id.tv_more)).getText().toString());
        list.getChildAt(2).findViewById(R.id.btn_more_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting a saved account that is not the signed-in one leaves two accounts in the
        // database and keeps uid "7" signed in.
        assertTrue(harness.runUntil(() -> AccountManager.listDesc(session).size() == 2, 2000));
        assertEquals("7", LoginUtil.getInstance().getUid());

        // Lets the list settle for 500 ms after the deletion before row 1 is tapped.
        harness.run(500);
        list.getChildAt(1).findViewById(R.id.rl_container_more).performClick();
        assertTrue(harness.runUntil(() -> "8".equals(LoginUtil.getInstance().getUid()), 2000));
        assertEquals("second", LoginUtil.getInstance().getUname());
    }
}
