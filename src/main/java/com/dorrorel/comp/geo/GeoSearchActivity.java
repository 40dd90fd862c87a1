/*
 * Supplies the container activity for the city search, returning one opaque theme for both day and
 * night.
 */
package com.dorrorel.comp.geo;

import com.dorrorel.core.AbsContainerActivity;

/**
 * The host of the city search.
 */
public class GeoSearchActivity extends AbsContainerActivity {

    @Override
    public int getDayTheme() {
        return R.style.DayThemeBase_Common_Day_NoTranslucent;
    }

    @Override
    public int getNightTheme() {
        return getDayTheme();
    }
}
