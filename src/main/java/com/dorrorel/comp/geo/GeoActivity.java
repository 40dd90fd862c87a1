package com.dorrorel.comp.geo;

import android.os.Bundle;

import com.dorrorel.comp.navigator.ActivityAnim;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsContainerActivity;

/**
 * The full-screen host of the province list, for the first choice of the city.
 */
public class GeoActivity extends AbsContainerActivity {

    public static void open(ContextHelper helper, Bundle args) {
        open(helper, GeoProvinceFragment.class.getName(), GeoActivity.class, args, ActivityAnim.HORIZONTAL);
    }

    @Override
    public int getDayTheme() {
        return R.style.DayThemeBase_Common_Day_NoTranslucent;
    }

    @Override
    public int getNightTheme() {
        return getDayTheme();
    }

    /**
     * No sign-in or seven-day dialogs over the first city choice.
     */
    @Override
    public boolean isAutoSign() {
        return false;
    }

    @Override
    public boolean isSevenDayAction() {
        return false;
    }
}
