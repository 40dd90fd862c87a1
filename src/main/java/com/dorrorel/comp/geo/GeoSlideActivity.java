package com.dorrorel.comp.geo;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsSlideActivity;

/**
 * The drawer host of the city pages (a province's cities, the city switch).
 */
public class GeoSlideActivity extends AbsSlideActivity {

    public static void open(ContextHelper helper, String className, @Nullable Bundle args) {
        open(helper, className, GeoSlideActivity.class, args);
    }

    @Override
    public int getDayTheme() {
        return R.style.DayThemeBase_Common_Day;
    }

    @Override
    public int getNightTheme() {
        return getDayTheme();
    }
}
