package com.dorrorel.activity.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorrorel.activity.R;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsSlideActivity;

/**
 * The host of the drawer pages: it slides the fragment named in the intent in from the end edge.
 */
public class SlideActivity extends AbsSlideActivity {

    public static void open(ContextHelper helper, String className, @Nullable Bundle args) {
        open(helper, className, SlideActivity.class, args);
    }

    public static void openForResult(ContextHelper helper, String className, int requestCode, @Nullable Bundle args) {
        openForResult(helper, className, SlideActivity.class, requestCode, args);
    }

    /**
     * A translucent window, so that the page beneath shows while the drawer slides.
     */
    @Override
    public int getDayTheme() {
        return R.style.DayThemeBase_Common_Day;
    }

    @Override
    public int getNightTheme() {
        return getDayTheme();
    }
}
