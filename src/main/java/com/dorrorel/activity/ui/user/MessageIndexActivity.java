package com.dorrorel.activity.ui.user;

import android.content.Intent;

import com.dorrorel.activity.ui.base.FragmentContainerActivity;

/**
 * The host of the message centre (MessageIndexFragment); onMessageIndexOpen starts it with the
 * fragment's arguments as extras.
 */
public class MessageIndexActivity extends FragmentContainerActivity {

    @Override
    public String getClassName(Intent intent) {
        String className = super.getClassName(intent);
        return className != null ? className : MessageIndexFragment.class.getName();
    }
}
