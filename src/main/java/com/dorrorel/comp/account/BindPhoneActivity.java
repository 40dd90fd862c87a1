package com.dorrorel.comp.account;

import android.os.Bundle;

import com.dorrorel.comp.navigator.ActivityAnim;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsContainerActivity;

/**
 * The host of the phone binding: of a user-name account, or of a third-party sign-in that has no phone yet.
 */
public class BindPhoneActivity extends AccountContainerActivity {

    /**
     * Binds a phone to the user-name account before it signs in.
     */
    public static void openForResult(ContextHelper helper, String userName, String password, int requestCode) {
        Bundle args = new Bundle();
        args.putString(BindPhoneFragment.KEY_USER_NAME, userName);
        args.putString(BindPhoneFragment.KEY_PASSWORD, password);
        open(helper, args, requestCode);
    }

    /**
     * Binds a phone to a third-party sign-in (its type, token, third-party uid, name and app uid).
     */
    public static void openForResult(ContextHelper helper, int type, String token, String tuid, String name,
                                     String auid, int from, int requestCode) {
        Bundle args = new Bundle();
        args.putInt(BindPhoneFragment.KEY_TYPE, type);
        args.putString(BindPhoneFragment.KEY_TOKEN, token);
        args.putString(BindPhoneFragment.KEY_TUID, tuid);
        args.putString(BindPhoneFragment.KEY_NAME, name);
        args.putString(BindPhoneFragment.KEY_AUID, auid);
        args.putInt(BindPhoneFragment.KEY_FROM, from);
        open(helper, args, requestCode);
    }

    private static void open(ContextHelper helper, Bundle args, int requestCode) {
        AbsContainerActivity.openForResult(helper, requestCode, BindPhoneFragment.class.getName(),
                BindPhoneActivity.class, args, ActivityAnim.HORIZONTAL);
    }
}
