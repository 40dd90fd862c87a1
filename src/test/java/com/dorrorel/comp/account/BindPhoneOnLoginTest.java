/*
 * A stored user with a name and password but no telephone signs in by name. The app must stop on
 * the bind-phone page. Only after a phone and its code are confirmed is the user signed in, with
 * the phone saved on the backend record.
 */
package com.dorrorel.comp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.comp.account.utils.LoginUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An account without a phone, asked to bind one at sign-in, binds it with its code and is signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BindPhoneOnLoginTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
        AccountTestSupport.signOut();
    }

    @Test
    public void theBoundPhoneCompletesTheSignIn() {
        // The record has no telephone, so the sign-in is expected to open the bind page instead of
        // finishing.
        harness.store().put("users", "[{\"uid\":\"5\",\"uname\":\"oldtimer\",\"password\":\"secret\"}]");
        AccountTestSupport.loginSelect(harness);
        AccountTestSupport.click(harness, "tv_username_login");
        assertNotNull(harness.followTo(LoginRegisterActivity.class, 500));
        ((EditText) harness.view("et_name")).setText("oldtimer");
        ((EditText) harness.view("et_pwd")).setText("secret");
        AccountTestSupport.click(harness, "btn_login");
        BindPhoneActivity bind = harness.followTo(BindPhoneActivity.class, 3000);
        assertNotNull(bind);

        ((EditText) harness.view("item_phone")).setText("13900000014");
        AccountTestSupport.typeSentCode(harness, "13900000014");
        AccountTestSupport.click(harness, "btn_ok");
        // Sign-in is checked through the app's login singleton, which the after-method clears
        // again.
        assertTrue(harness.runUntil(() -> LoginUtil.getInstance().checkLogin(), 5000));
        assertEquals("5", LoginUtil.getInstance().getUid());
        assertEquals("13900000014", harness.store().find("users", "uid", "5").get("telephone").getAsString());
    }
}
