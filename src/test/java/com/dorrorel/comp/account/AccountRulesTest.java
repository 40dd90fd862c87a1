/*
 * Tests three account rules through the StartHarness and its backend store: a wrong SMS code,
 * deleting the signed-in account, and binding a phone number that is too short. Each test goes
 * through the pages with the AccountTestSupport helpers, then checks the sign-in state held by
 * LoginUtil, the accounts in the app's database, or the codes recorded in the store. close() signs
 * out after every test, so a signed-in user never carries over into the next test.
 */
package com.dorrorel.comp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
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

/** The account pages' rules: a wrong SMS code, deleting the signed-in account, a phone too short to bind. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AccountRulesTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
        // The harness is closed before the sign-out, and the sign-out clears the user that
        // LoginUtil still holds.
        AccountTestSupport.signOut();
    }

    @Test
    public void aWrongCodeKeepsTheUserSignedOutWithTheServersMessage() {
        AccountTestSupport.loginSelect(harness);
        AccountTestSupport.click(harness, "tv_telephone_verify_login");
        harness.followTo(LoginRegisterActivity.class, 500);
        ((EditText) harness.view("et_phone")).setText("13900000015");
        AccountTestSupport.click(harness, "btn_send_code");
        VerificationCodeLoginActivity codePage = harness.followTo(VerificationCodeLoginActivity.class, 3000);
        // The code the backend sent is read from its "codes" record, so the test can type one that
        // surely differs from it.
        String sent = harness.store().list("codes").get(0).getAsJsonObject().get("code").getAsString();

        ((EditText) harness.view("et")).setText(sent.equals("000000") ? "111111" : "000000");
        assertTrue(harness.texts().toString(), harness.runUntil(() -> harness.texts().contains("验证码不正确"), 3000));
        assertFalse(LoginUtil.getInstance().checkLogin());
        // The code page stays open after the failed check, and the user stays signed out.
        assertFalse(codePage.isFinishing());
    }

    @Test
    public void deletingTheSignedInAccountSwitchesToTheNextOne() {
        // The session works directly on the app's database, both to seed the two accounts and to
        // count them afterwards.
        DaoSession session = new DaoMaster(AppSQLiteOpenHelper.getHelper(RuntimeEnvironment.getApplication())
                .getWritableDatabase()).newSession();
        AccountManager.add(session, new Account(8, "second", "", "c8", "", "13800000008", 0, 0, 0, 0, 0));
        AccountManager.add(session, new Account(7, "driver", "", "c7", "", "13800000007", 0, 0, 0, 0, 0));
        AccountTestSupport.signIn(harness, "7", "driver");
        // The backend also gets a user record for uid 8 with cookie c8, matching the stored
        // account that the app switches to.
        harness.store().list("users").add(new com.google.gson.JsonParser().parse("{\"uid\":\"8\",\"uname\":\"second\",\"cookie\":\"iphonecookie=c8;\"}"));
        AccountTestSupport.settings(harness);
        AccountTestSupport.click(harness, "rl_setting_account");
        assertNotNull(harness.followTo(AccountContainerActivity.class, 500));
        RecyclerView list = (RecyclerView) harness.view("rv");
        // The test waits until the list has drawn three rows before reading the first one.
        assertTrue(harness.runUntil(() -> list.getAdapter() != null && list.getChildCount() == 3, 2000));
        assertEquals("driver", ((TextView) list.getChildAt(0).findViewById(R.id.tv_more)).getText().toString());

        list.getChildAt(0).findViewById(R.id.btn_more_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(harness.runUntil(() -> "8".equals(LoginUtil.getInstance().getUid()), 2000));
        // Only one account is left in the database after the delete, with user 8 signed in.
        assertEquals(1, AccountManager.listDesc(session).size());
    }

    @Test
    public void aPhoneTooShortGetsNoCode() {
        AccountTestSupport.signIn(harness, "7", "driver", null);
        AccountTestSupport.security(harness);
        TextView phone = (TextView) harness.view("item_content_1");
        // The security page fills the phone item asynchronously, so the test waits for it before
        // opening that item.
        assertTrue(harness.runUntil(() -> phone.getText().length() > 0, 3000));
        AccountTestSupport.click(harness, "item_container_1");
        harness.followTo(AccountContainerActivity.class, 500);

        ((EditText) harness.view("item_phone")).setText("1390000");
        AccountTestSupport.click(harness, "item_btn_code");
        harness.run(500);
        assertTrue(harness.texts().contains(harness.current().getString(R.string.account_text_setting_account_format_error)));
        // The format error is shown on the page, and no code request reaches the backend.
        assertEquals(0, harness.store().list("codes").size());
    }
}
