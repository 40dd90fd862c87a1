package com.dorrorel.activity.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;

import com.dorrorel.activity.R;
import com.dorrorel.comp.account.utils.LoginUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** G13: the settings offer the signed-in user to sign out; confirmed, the account is gone and the page closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingTest {

    @Test
    public void signsOutOnConfirm() {
        Application app = MeTestSupport.signIn("7", "driver");

        SettingFragment.open(MeTestSupport.helper(app));
        Activity page = MeTestSupport.next(app);
        View exit = page.findViewById(R.id.rl_setting_exit);
        assertEquals(View.VISIBLE, exit.getVisibility());

        exit.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MeTestSupport.waitFor(page::isFinishing);

        assertFalse(LoginUtil.getInstance().checkLogin());
    }
}
