/*
 * Opens the sign-in pager in its own host activity for a result. When the intent names no
 * fragment, as when the activity is reached through its route, the host falls back to that pager.
 */
package com.dorrorel.comp.account;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorrorel.comp.navigator.ActivityAnim;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsContainerActivity;

/**
 * The host of the phone / user-name sign-in pager; "position" picks the page (0 phone, 1 user name).
 */
@Route(path = "/account/loginRegister")
public class LoginRegisterActivity extends AccountContainerActivity {

    public static void openForResult(ContextHelper helper, int requestCode, int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        AbsContainerActivity.openForResult(helper, requestCode, LoginRegisterFragment.class.getName(),
                LoginRegisterActivity.class, args, ActivityAnim.HORIZONTAL);
    }

    @Override
    public String getClassName(Intent intent) {
        String className = super.getClassName(intent);
        // A null from the base class means the intent named no fragment, so the pager is shown
        // rather than an empty host.
        return className != null ? className : LoginRegisterFragment.class.getName();
    }
}
