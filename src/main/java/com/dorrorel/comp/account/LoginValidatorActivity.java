package com.dorrorel.comp.account;

import android.os.Bundle;

import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsContainerActivity;

/**
 * The host of the SMS check the server asks for after a user-name sign-in.
 */
public class LoginValidatorActivity extends AccountContainerActivity {

    public static void openForResult(ContextHelper helper, int requestCode, Bundle args, int anim) {
        AbsContainerActivity.openForResult(helper, requestCode, LoginValidatorFragment.class.getName(),
                LoginValidatorActivity.class, args, anim);
    }
}
