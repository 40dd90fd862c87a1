package com.dorrorel.comp.account;

import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorrorel.comp.navigator.ActivityAnim;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsContainerActivity;

/**
 * The host of the sign-in choice page (LoginRegisterSelectFragment); callers that want to know
 * whether the user signed in open it for a result. Reached also through "/account/loginSelect".
 */
@Route(path = "/account/loginSelect")
public class LoginRegisterSelectActivity extends AbsContainerActivity {
    private static final String FRAGMENT_CLASS_NAME = "com.dorrorel.comp.account.LoginRegisterSelectFragment";

    public static void open(ContextHelper helper) {
        open(helper, FRAGMENT_CLASS_NAME, LoginRegisterSelectActivity.class, null, ActivityAnim.HORIZONTAL);
    }

    public static void openForResult(ContextHelper helper, int requestCode) {
        openForResult(helper, requestCode, FRAGMENT_CLASS_NAME, LoginRegisterSelectActivity.class, null, ActivityAnim.HORIZONTAL);
    }

    /**
     * Opened by its route, the intent names no fragment.
     */
    @Override
    public String getClassName(Intent intent) {
        String className = super.getClassName(intent);
        return className != null ? className : FRAGMENT_CLASS_NAME;
    }

    @Override
    public int getDayTheme() {
        return R.style.DayThemeBase_Common_Day_NoTranslucent;
    }

    @Override
    public int getNightTheme() {
        return getDayTheme();
    }
}
