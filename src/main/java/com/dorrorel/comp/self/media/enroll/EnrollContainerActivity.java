/*
 * Hosts the enrollment pages in an AbsContainerActivity: open and openForResult pass the page's
 * class name and arguments to the base class helpers together with this activity class. Night mode
 * reuses the day theme.
 */
package com.dorrorel.comp.self.media.enroll;

import android.os.Bundle;

import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.self.media.R;
import com.dorrorel.core.AbsContainerActivity;

/**
 * 自媒体入驻页面（入驻状态、资料填写）的容器Activity。
 */
public class EnrollContainerActivity extends AbsContainerActivity {

    public static void open(ContextHelper helper, String className, Bundle args, int anim) {
        open(helper, className, EnrollContainerActivity.class, args, anim);
    }

    public static void openForResult(ContextHelper helper, int requestCode, String className, Bundle args, int anim) {
        openForResult(helper, requestCode, className, EnrollContainerActivity.class, args, anim);
    }

    @Override
    public int getDayTheme() {
        return R.style.AppTheme;
    }

    @Override
    public int getNightTheme() {
        return getDayTheme();
    }
}
