/*
 * Starts the app, opens the use-car tab and taps its city to open the city pages, then opens the
 * search from the list's first row and types one character. It waits for the results and checks
 * how many match, taps one of them, and waits for the tab to show that city. Each step waits on
 * the harness for the next page, or for the list to fill, before it acts.
 */
package com.dorrorel.comp.geo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.comp.CompStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** From the city pages' search, a city is found by part of its name and, tapped, becomes the city in use. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GeoSearchTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void findsTheCitiesByNameAndUsesTheOneTapped() {
        CompStart.main(harness);
        ((ViewGroup) harness.view("app_bottom_navigation_container")).getChildAt(NavigationActivity.PAGE_USE_CAR).performClick();
        harness.run(500);
        harness.view("tv_use_car_city").performClick();
        assertNotNull(harness.followTo(GeoSlideActivity.class, 2000));
        harness.frames(600);
        ((RecyclerView) harness.view("rv")).findViewHolderForAdapterPosition(0).itemView.performClick(); // the search bar
        assertNotNull(harness.followTo(GeoSearchActivity.class, 2000));

        ((EditText) harness.view("et_sv_search")).setText("州");
        RecyclerView list = (RecyclerView) harness.view("rv");
        // Waits until the adapter exists and holds a row before counting, since results appear
        // only after the typed text has been searched.
        assertTrue(harness.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 3000));
        // The texts on screen go into the failure message, so a wrong count shows what was listed.
        assertEquals(harness.texts().toString(), 3, list.getAdapter().getItemCount()); // 广州, 苏州, 杭州
        CompStart.touchText(harness, "苏州");
        // Gives the pages time to close before the tab is read.
        harness.frames(1500);

        // Polls the tab's city for up to 3000 ms; contentEquals compares the CharSequence from
        // getText without making a String.
        assertTrue(harness.texts().toString(), harness.runUntil(() -> "苏州".contentEquals(((TextView) harness.view("tv_use_car_city")).getText()), 3000));
    }
}
