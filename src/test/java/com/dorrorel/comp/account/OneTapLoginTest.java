/*
 * Seeds two users, hands the second one's phone to the verification SDK and taps one-tap sign-in
 * on the choice page. The app must sign in uid "31" and close the choice page.
 */
package com.dorrorel.comp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.comp.account.utils.LoginUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.jiguang.verifysdk.api.JVerificationInterface;

/** With the phone handed to the verification SDK, one-tap sign-in on the sign-in choice page signs in that phone's account. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OneTapLoginTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        // Clears the phone handed to the SDK so it does not carry into other tests.
        JVerificationInterface.setPhone(null);
        harness.close();
        AccountTestSupport.signOut();
    }

    @Test
    public void theHandedPhoneSignsInItsAccount() {
        // The two users have different phones. Signing in uid "31" rather than "8" shows the
        // account is picked by the handed phone.
        harness.store().put("users", "[{\"uid\":\"8\",\"uname\":\"walker\",\"telephone\":\"13800000008\"},"
                + "{\"uid\":\"31\",\"uname\":\"tapper\",\"telephone\":\"13900000031\"}]");
        JVerificationInterface.setPhone("13900000031");
        LoginRegisterSelectActivity select = AccountTestSupport.loginSelect(harness);

        AccountTestSupport.click(harness, "tv_telephone_login");
        assertTrue(harness.runUntil(() -> LoginUtil.getInstance().checkLogin(), 5000));
        assertEquals("31", LoginUtil.getInstance().getUid());
        assertTrue(harness.runUntil(select::isFinishing, 2000));
    }
}
