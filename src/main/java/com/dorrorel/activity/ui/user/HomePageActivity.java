package com.dorrorel.activity.ui.user;

import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;

/**
 * The target of the route "/app/account/personalPage": a user's home page (HomePageFragment), whose
 * extras "uid" and "name" are the fragment's arguments.
 */
@Route(path = "/app/account/personalPage")
public class HomePageActivity extends FragmentContainerActivity {

    @Override
    public String getClassName(Intent intent) {
        String className = super.getClassName(intent);
        return className != null ? className : HomePageFragment.class.getName();
    }
}
