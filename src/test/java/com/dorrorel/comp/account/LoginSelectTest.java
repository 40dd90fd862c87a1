package com.dorrorel.comp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.ProgressDialog;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.comp.account.utils.LoginUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the me tab the sign-in choice page opens; one-tap sign-in is not available here, so the phone page
 * opens instead; a third-party sign-in the user cancels leaves the page as it was, signed out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LoginSelectTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void oneTapFallsBackToThePhonePageAndACancelledWeiboSignInLeavesThePage() {
        LoginRegisterSelectActivity select = AccountTestSupport.loginSelect(harness);
        assertNotNull(select);

        harness.view("tv_telephone_login").performClick();
        LoginRegisterActivity phone = harness.followTo(LoginRegisterActivity.class, 500);
        assertNotNull(phone);
        assertEquals(0, ((android.support.v4.view.ViewPager) harness.view("vp")).getCurrentItem());
        phone.finish();
        harness.run(100);
        assertEquals(select, harness.current());

        harness.view("iv_weibo").performClick();
        harness.run(300);
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(select.isFinishing());
        assertFalse(LoginUtil.getInstance().checkLogin());
    }
}
