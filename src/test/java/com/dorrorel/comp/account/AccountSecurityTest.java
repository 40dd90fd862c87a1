/*
 * Signs in a stored user and goes from the me tab through settings to the account and security
 * page. It then checks the phone and email rows once the page has loaded.
 */
package com.dorrorel.comp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dorrorel.activity.StartHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The account and security page shows the bound phone (masked) and that no email is bound. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AccountSecurityTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
        AccountTestSupport.signOut();
    }

    @Test
    public void showsTheBoundPhoneAndNoEmail() {
        // The default phone for uid "7" is "13800000007". The page must show it as "138****0007",
        // keeping the first three and the last four digits.
        AccountTestSupport.signIn(harness, "7", "driver");
        assertNotNull(AccountTestSupport.security(harness));

        TextView phone = (TextView) harness.view("item_content_1");
        // The phone row starts empty and fills after the page loads, so the test waits for text
        // before the assertions.
        assertTrue(harness.runUntil(() -> phone.getText().length() > 0, 3000));
        assertEquals("138****0007", phone.getText().toString());
        assertEquals(harness.current().getString(R.string.account_text_setting_account_not_bind),
                ((TextView) harness.view("item_content_3")).getText().toString());
    }
}
