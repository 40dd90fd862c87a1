/*
 * Signs in through the user-name page and checks the three places the result lands: LoginUtil's
 * uid, LoginUtil's cookie, and the newest row of the local account table read through
 * AccountManager.listDesc. The flow is the login select page, then the user-name link, then
 * LoginRegisterActivity, whose finishing is taken as the end of the sign-in.
 */
package com.dorrorel.comp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.data.Account;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.Store;

/** The user-name page signs in with the salted password; the account is kept and is the current one. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UserNameLoginTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
        AccountTestSupport.signOut();
    }

    @Test
    public void signsInWithNameAndPasswordAndKeepsTheAccount() {
        Store store = harness.store();
        store.put("users", "[{\"uid\":\"7\",\"uname\":\"driver\",\"telephone\":\"13800000007\",\"password\":\"secret\"}]");

        AccountTestSupport.loginSelect(harness);
        AccountTestSupport.click(harness, "tv_username_login");
        LoginRegisterActivity page = harness.followTo(LoginRegisterActivity.class, 500);
        assertNotNull(page);
        ((EditText) harness.view("et_name")).setText("driver");
        ((EditText) harness.view("et_pwd")).setText("secret");
        AccountTestSupport.click(harness, "btn_login");
        // Every check below reads state only after this point.
        assertTrue(harness.runUntil(page::isFinishing, 5000));

        assertEquals("7", LoginUtil.getInstance().getUid());
        // The seeded user row has no cookie, so the expected value is whatever the store holds
        // after sign-in, and LoginUtil must hold that same value.
        assertEquals(store.find("users", "uid", "7").get("cookie").getAsString(), LoginUtil.getInstance().getCookie());
        // A fresh session over the app's helper database. listDesc returns the newest account
        // first, so index 0 is the account this sign-in added.
        List<Account> accounts = AccountManager.listDesc(new DaoMaster(AppSQLiteOpenHelper.getHelper(
                RuntimeEnvironment.getApplication()).getWritableDatabase()).newSession());
        assertEquals(7L, accounts.get(0).getUid());
        assertEquals("driver", accounts.get(0).getUserName());
    }
}
