/*
 * With an empty user list, a phone typed on the phone verification page gets a code. Typing that
 * code on the code page signs in an account the backend creates for the phone, and the code page
 * then closes.
 */
package com.dorrorel.comp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A new phone gets an SMS code; the code typed in signs in a new account for that phone. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PhoneLoginTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
        AccountTestSupport.signOut();
    }

    @Test
    public void theCodeSentToThePhoneSignsInANewAccount() {
        // An empty list means no account matches "13900000011", so any signed-in uid must come
        // from a newly made record.
        harness.store().put("users", "[]");
        AccountTestSupport.loginSelect(harness);
        AccountTestSupport.click(harness, "tv_telephone_verify_login");
        assertNotNull(harness.followTo(LoginRegisterActivity.class, 500));

        ((EditText) harness.view("et_phone")).setText("13900000011");
        AccountTestSupport.click(harness, "btn_send_code");
        VerificationCodeLoginActivity codePage = harness.followTo(VerificationCodeLoginActivity.class, 3000);
        assertNotNull(codePage);
        JsonObject code = harness.store().list("codes").get(0).getAsJsonObject();
        assertEquals("13900000011", code.get("telephone").getAsString());

        ((EditText) harness.view("et")).setText(code.get("code").getAsString());
        assertTrue(harness.runUntil(() -> LoginUtil.getInstance().checkLogin(), 5000));
        JsonObject user = harness.store().find("users", "telephone", "13900000011");
        // The app must hold the uid that the backend gave the new record.
        assertEquals(user.get("uid").getAsString(), LoginUtil.getInstance().getUid());
        assertTrue(harness.runUntil(codePage::isFinishing, 2000));
    }
}
