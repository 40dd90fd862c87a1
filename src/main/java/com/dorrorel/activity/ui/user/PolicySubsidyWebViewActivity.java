package com.dorrorel.activity.ui.user;

import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.groups.WebPathsKt;

/**
 * The host of the policy subsidy page ({@link PolicySubsidyWebViewFragment}, route
 * {@link WebPathsKt#POLICY_SUBSIDY_WEB_VIEW}), its address under "key_url".
 */
@Route(path = WebPathsKt.POLICY_SUBSIDY_WEB_VIEW)
public class PolicySubsidyWebViewActivity extends FragmentContainerActivity {

    @Override
    public String getClassName(Intent intent) {
        return PolicySubsidyWebViewFragment.class.getName();
    }
}
