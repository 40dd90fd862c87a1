/*
 * A user signed in with the default phone opens the password row of the security page and confirms
 * the code sent to that phone. The user then types the new password twice, and the backend record
 * must end with it.
 */
package com.dorrorel.comp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrorel.activity.StartHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A signed-in user sets a new password after the code sent to the bound phone is checked. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SetPasswordTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
        AccountTestSupport.signOut();
    }

    @Test
    public void setsThePasswordAfterThePhoneCheck() {
        AccountTestSupport.signIn(harness, "7", "driver");
        AccountTestSupport.security(harness);
        TextView password = (TextView) harness.view("item_content_2");
        // The password row fills after the page loads, and the test waits for that before clicking
        // the row.
        assertTrue(harness.runUntil(() -> password.getText().length() > 0, 3000));
        AccountTestSupport.click(harness, "item_container_2");
        assertNotNull(harness.followTo(AccountContainerActivity.class, 500));

        // "13800000007" is the phone signIn gives uid "7", so the code has to go to the bound
        // phone.
        AccountTestSupport.typeSentCode(harness, "13800000007");
        AccountTestSupport.click(harness, "btn_ok");
        Activity reset = harness.followTo(AccountContainerActivity.class, 3000);
        assertNotNull(reset);
        ((EditText) harness.view("item_new")).setText("new-pass");
        ((EditText) harness.view("item_confirm")).setText("new-pass");
        AccountTestSupport.click(harness, "btn_ok");
        assertTrue(harness.runUntil(reset::isFinishing, 3000));
        assertEquals("new-pass", harness.store().find("users", "uid", "7").get("password").getAsString());
    }
}
