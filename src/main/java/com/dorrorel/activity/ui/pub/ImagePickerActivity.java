/*
 * Hosts the picture picker fragment and starts it for a result. open() passes that fragment's
 * class name, the caller's args and request code with a horizontal animation, and getClassName()
 * returns the same fragment for any intent.
 */
package com.dorrorel.activity.ui.pub;

import android.content.Intent;
import android.os.Bundle;

import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ActivityAnim;
import com.dorrorel.comp.navigator.ContextHelper;

/**
 * The host of the picture picker ({@link ImagePickerFragment}), opened for its result.
 */
public class ImagePickerActivity extends FragmentContainerActivity {

    public static void open(ContextHelper helper, Bundle args, int requestCode) {
        openForResult(helper, requestCode, ImagePickerFragment.class.getName(), ImagePickerActivity.class, args, ActivityAnim.HORIZONTAL);
    }

    @Override
    public String getClassName(Intent intent) {
        return ImagePickerFragment.class.getName();
    }
}
