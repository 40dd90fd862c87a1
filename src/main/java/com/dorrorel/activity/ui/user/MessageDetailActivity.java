/*
 * Hosts a private-message conversation fragment, started either plainly or for a result.
 */
package com.dorrorel.activity.ui.user;

import android.os.Bundle;

import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ContextHelper;

/**
 * The host of a private-message conversation (MessageDetailFragment).
 */
public class MessageDetailActivity extends FragmentContainerActivity {

    /**
     * Shows the named fragment here; the caller gets no result.
     */
    public static void open(ContextHelper helper, String className, Bundle args, int anim) {
        open(helper, className, MessageDetailActivity.class, args, anim);
    }

    /**
     * The request code lets the caller tell this activity's result apart from others.
     */
    public static void openForResult(ContextHelper helper, int requestCode, String className, Bundle args, int anim) {
        openForResult(helper, requestCode, className, MessageDetailActivity.class, args, anim);
    }
}
