package com.dorrorel.activity.ui.user.wallet.inputcrashpw;

import android.os.Bundle;

import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ActivityAnim;
import com.dorrorel.comp.navigator.ContextHelper;

/**
 * The host of the withdrawal password input (InputCrashPwFragment), shown over the page that opens
 * it; its outcome comes back under the request code.
 */
public class TransparentActivity extends FragmentContainerActivity {

    public static void openForResult(ContextHelper helper, int requestCode, Bundle args) {
        openForResult(helper, requestCode, InputCrashPwFragment.class.getName(), TransparentActivity.class, args, ActivityAnim.DEFAULT);
    }

    @Override
    public boolean isAutoSign() {
        return false;
    }

    @Override
    public boolean isSevenDayAction() {
        return false;
    }
}
