package com.dorrorel.comp.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.data.Account;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.Store;

/** A3: the user-name page signs in with the salted password; the account is kept and is the current one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserNameLoginTest {

    /** The signed-in user and the kept account live in the app's singletons: the tests after this one start signed out. */
    @After
    public void signOut() {
        LoginUtil.getInstance().loginOut();
        AccountManager.deleteAll();
    }

    @Test
    public void signsInWithNameAndPasswordAndKeepsTheAccount() {
        Application app = AccountTestSupport.setUp();
        Store store = AccountTestSupport.backend().store();
        store.put("users", "[{\"uid\":\"7\",\"uname\":\"driver\",\"telephone\":\"13800000007\",\"password\":\"secret\"}]");

        LoginRegisterActivity.openForResult(AccountTestSupport.helper(app), 3001, 1);
        Activity page = AccountTestSupport.next(app);
        ((EditText) page.findViewById(R.id.et_name)).setText("driver");
        ((EditText) page.findViewById(R.id.et_pwd)).setText("secret");
        page.findViewById(R.id.btn_login).performClick();
        AccountTestSupport.waitFor(page::isFinishing);

        assertEquals("7", LoginUtil.getInstance().getUid());
        assertEquals("iphonecookie=" + store.find("users", "uid", "7").get("cookie").getAsString() + ";",
                LoginUtil.getInstance().getCookie());
        List<Account> accounts = AccountManager.listDesc(new DaoMaster(AppSQLiteOpenHelper.getHelper(app).getWritableDatabase()).newSession());
        assertEquals(7L, accounts.get(0).getUid());
        assertEquals("driver", accounts.get(0).getUserName());
    }
}
