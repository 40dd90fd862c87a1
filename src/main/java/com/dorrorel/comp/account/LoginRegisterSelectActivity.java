package com.dorrorel.comp.account;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsContainerActivity;

/**
 * The host of the sign-in choice (one-tap, phone, user name, third parties); reached through "/account/loginSelect".
 */
@Route(path = "/account/loginSelect")
public class LoginRegisterSelectActivity extends AccountContainerActivity {

    public static void open(ContextHelper helper) {
        AbsContainerActivity.open(helper, LoginRegisterSelectFragment.class.getName(), LoginRegisterSelectActivity.class, null, 1);
    }

    public static void openForResult(ContextHelper helper, int requestCode) {
        AbsContainerActivity.openForResult(helper, requestCode, LoginRegisterSelectFragment.class.getName(),
                LoginRegisterSelectActivity.class, null, 1);
    }

    /**
     * Opened by its route, the intent names no fragment.
     */
    @Override
    public String getClassName(android.content.Intent intent) {
        String className = super.getClassName(intent);
        return className != null ? className : LoginRegisterSelectFragment.class.getName();
    }
}
