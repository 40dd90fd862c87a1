/*
 * Tests two paths from the security page of a user signed in with no phone. One binds a phone with
 * the code the backend sends to it; the other opens the help screen from the bind page. Each test
 * signs in afresh, and the after-method closes the harness and clears the login singletons.
 */
package com.dorrorel.comp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrorel.activity.StartHarness;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A user without a phone binds one, from the security page, with the code sent to it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BindPhoneTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
        AccountTestSupport.signOut();
    }

    @Test
    public void bindsThePhoneWithItsCode() {
        // A null phone leaves the stored user without a telephone, so the phone row opens the bind
        // page.
        AccountTestSupport.signIn(harness, "7", "driver", null);
        AccountContainerActivity security = AccountTestSupport.security(harness);
        TextView phone = (TextView) harness.view("item_content_1");
        assertTrue(harness.runUntil(() -> phone.getText().length() > 0, 3000));
        AccountTestSupport.click(harness, "item_container_1");
        Activity bind = harness.followTo(AccountContainerActivity.class, 500);
        assertNotNull(bind);

        ((EditText) harness.view("item_phone")).setText("13900000012");
        AccountTestSupport.click(harness, "item_btn_code");
        // No other code is asked for in this test, so the single entry in the "codes" list is the
        // one for "13900000012".
        assertTrue(harness.runUntil(() -> harness.store().list("codes").size() == 1, 3000));
        JsonObject code = harness.store().list("codes").get(0).getAsJsonObject();
        ((EditText) harness.view("item_verification_code")).setText(code.get("code").getAsString());
        AccountTestSupport.click(harness, "btn_ok");
        // Once the bind page finishes, the security page must be in front again, which the last
        // assertion checks.
        assertTrue(harness.runUntil(bind::isFinishing, 3000));

        assertEquals("13900000012", harness.store().find("users", "uid", "7").get("telephone").getAsString());
        assertEquals(security, harness.current());
    }

    /** The bind page's help opens the account help screen (its number to dial was in a layout that isn't here). */
    @Test
    public void helpOpensFromTheBindPage() {
        AccountTestSupport.signIn(harness, "7", "driver", null);
        AccountTestSupport.security(harness);
        AccountTestSupport.click(harness, "item_container_1");
        assertNotNull(harness.followTo(AccountContainerActivity.class, 500));
        AccountTestSupport.click(harness, "item_help");
        AccountContainerActivity help = harness.followTo(AccountContainerActivity.class, 500);
        // The help page is identified by its first fragment, not by its activity class, because
        // the help, bind and security pages here all use the same container activity.
        assertTrue(help.getSupportFragmentManager().getFragments().get(0) instanceof AccountHelpFragment);
    }
}
