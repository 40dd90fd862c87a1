package com.dorrorel.activity.ui.discovery;

import android.content.Intent;
import android.os.Bundle;

import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ActivityAnim;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsContainerActivity;

/**
 * The host of the post and reply editor.
 */
public class PublishActivity extends FragmentContainerActivity {

    public static void open(ContextHelper helper, Bundle args) {
        AbsContainerActivity.open(helper, PublishFragment.class.getName(), PublishActivity.class, args, ActivityAnim.HORIZONTAL);
    }

    /** Opens a draft or a published post for editing, for a result under requestCode. */
    public static void edit(ContextHelper helper, Bundle args, int requestCode) {
        AbsContainerActivity.openForResult(helper, requestCode, PublishFragment.class.getName(), PublishActivity.class, args, ActivityAnim.HORIZONTAL);
    }

    @Override
    public String getClassName(Intent intent) {
        return PublishFragment.class.getName();
    }
}
