package com.dorrorel.activity.ui.user;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ActivityAnim;
import com.dorrorel.comp.navigator.ContextHelper;

/**
 * The host of the push and message settings (MessageSettingFragment); also the target of the route
 * "/app/account/msgSettings".
 */
@Route(path = "/app/account/msgSettings")
public class MessageSettingActivity extends FragmentContainerActivity {

    public static void open(ContextHelper helper) {
        open(helper, MessageSettingFragment.class.getName(), MessageSettingActivity.class, new Bundle(), ActivityAnim.HORIZONTAL);
    }

    /**
     * A route names no fragment: the settings are shown.
     */
    @Override
    public String getClassName(Intent intent) {
        String className = super.getClassName(intent);
        return className != null ? className : MessageSettingFragment.class.getName();
    }
}
