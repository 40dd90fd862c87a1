/*
 * Seeds one backend user, opens the user-name sign-in page and follows its forgotten-password
 * link. It then goes through three container pages: a name entry that makes the backend send a
 * code, the code entry, and the new password entry. The backend store is read directly to see the
 * code, its checked flag and the saved password.
 */
package com.dorrorel.comp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.dorrorel.activity.StartHarness;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Store;

/** From the user-name page, the phone gets a code, the code is checked, the new password is set on the account. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FindPasswordTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void resetsThePasswordOfTheAccountByItsUserName() {
        Store store = harness.store();
        store.put("users", "[{\"uid\":\"7\",\"uname\":\"driver\",\"telephone\":\"13800000007\",\"password\":\"old-pass\"}]");
        AccountTestSupport.loginSelect(harness);
        AccountTestSupport.click(harness, "tv_username_login");
        assertNotNull(harness.followTo(LoginRegisterActivity.class, 500));
        AccountTestSupport.click(harness, "tv_forget_pwd");

        Activity tel = harness.followTo(AccountContainerActivity.class, 500);
        ((EditText) harness.view("et_phone")).setText("driver");
        AccountTestSupport.click(harness, "btn_ok");
        assertTrue(harness.runUntil(() -> store.list("codes").size() == 1, 3000));
        JsonObject code = store.list("codes").get(0).getAsJsonObject();
        assertEquals("13800000007", code.get("telephone").getAsString());

        Activity verify = harness.followTo(AccountContainerActivity.class, 3000);
        // The code page must be a new activity, not the first page still in front.
        assertTrue(verify != tel);
        ((EditText) harness.view("et_code")).setText(code.get("code").getAsString());
        AccountTestSupport.click(harness, "btn_ok");
        Activity pwd = harness.followTo(AccountContainerActivity.class, 3000);
        // The backend's "checked" flag on the code must be true once the password page has been
        // reached.
        assertTrue(code.get("checked").getAsBoolean());

        ((EditText) harness.view("et_pwd")).setText("new-pass");
        ((EditText) harness.view("et_pwd_repeat")).setText("new-pass");
        AccountTestSupport.click(harness, "btn_ok");
        assertTrue(harness.runUntil(pwd::isFinishing, 3000));

        assertEquals("new-pass", store.find("users", "uid", "7").get("password").getAsString());
        // The closing page must hand back result code 1013 to its caller.
        assertEquals(1013, shadowOf(pwd).getResultCode());
    }
}
