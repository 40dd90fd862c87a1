/*
 * Hosts VerificationWebViewFragment in a container activity that is opened for a result, so the
 * caller gets the outcome under its own request code. The hosted fragment is fixed, because
 * getClassName ignores the intent.
 */
package com.dorrorel.activity.ui.community.forum;

import android.content.Intent;
import android.os.Bundle;

import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ActivityAnim;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsContainerActivity;

/**
 * The host of the captcha page that a publish may ask for, opened for its result.
 */
public class VerificationWebViewActivity extends FragmentContainerActivity {

    public static void openForResult(ContextHelper helper, Bundle args, int requestCode) {
        // The caller's onActivityResult must match on the same requestCode to pick up this
        // screen's result.
        AbsContainerActivity.openForResult(helper, requestCode, VerificationWebViewFragment.class.getName(),
                VerificationWebViewActivity.class, args, ActivityAnim.HORIZONTAL);
    }

    @Override
    public String getClassName(Intent intent) {
        return VerificationWebViewFragment.class.getName();
    }
}
