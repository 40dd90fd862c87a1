/*
 * A user signed in with "13800000007" opens the phone row, asks to change it and confirms a code
 * sent to that old phone. On the following page the user binds "13900000013" with its own code,
 * and the backend record must end with the new phone.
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

/** The bound phone is changed: a code to the old phone first, then the new phone bound with its own code. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ChangePhoneTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
        AccountTestSupport.signOut();
    }

    @Test
    public void theOldPhonesCodeLeadsToBindingTheNewOne() {
        AccountTestSupport.signIn(harness, "7", "driver");
        AccountTestSupport.security(harness);
        TextView phone = (TextView) harness.view("item_content_1");
        assertTrue(harness.runUntil(() -> phone.getText().length() > 0, 3000));
        AccountTestSupport.click(harness, "item_container_1");
        assertNotNull(harness.followTo(AccountContainerActivity.class, 500));
        AccountTestSupport.click(harness, "btn_change");

        Activity verify = harness.followTo(AccountContainerActivity.class, 500);
        // "13800000007" is the default phone that signIn gives uid "7". typeSentCode fails if the
        // code went to any other number.
        AccountTestSupport.typeSentCode(harness, "13800000007");
        AccountTestSupport.click(harness, "btn_ok");
        Activity bind = harness.followTo(AccountContainerActivity.class, 3000);
        assertNotNull(bind);
        // The old-phone check page must be closing by the time the bind page is open.
        assertTrue(verify.isFinishing());

        ((EditText) harness.view("item_phone")).setText("13900000013");
        AccountTestSupport.typeSentCode(harness, "13900000013");
        AccountTestSupport.click(harness, "btn_ok");
        assertTrue(harness.runUntil(bind::isFinishing, 3000));
        assertEquals("13900000013", harness.store().find("users", "uid", "7").get("telephone").getAsString());
    }
}
