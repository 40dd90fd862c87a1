package com.dorrorel.activity.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.account.utils.LoginUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** G13: the me tab's settings offer the signed-in user to sign out; confirmed, the account is gone and the page closes. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void signsOutOnConfirm() {
        harness.signedIn("7", "driver");
        harness.main(NavigationActivity.PAGE_PERSONAL);
        harness.view("iv_setting").performClick();
        FragmentContainerActivity page = harness.followTo(FragmentContainerActivity.class, 2000);
        assertNotNull(page);
        View exit = harness.view("rl_setting_exit");
        assertEquals(View.VISIBLE, exit.getVisibility());

        exit.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        harness.runUntil(page::isFinishing, 5000);

        assertFalse(LoginUtil.getInstance().checkLogin());
    }
}
