package com.dorrorel.comp.geo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.comp.CompStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The use-car tab's city opens the sliding city pages; the city tapped in a province's list becomes the city in
 * use. (Choosing a city for a form, handed back with its province, runs in the self-media application's test.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GeoCityTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void theTappedCityBecomesTheCityInUse() {
        CompStart.main(harness);
        ((ViewGroup) harness.view("app_bottom_navigation_container")).getChildAt(NavigationActivity.PAGE_USE_CAR).performClick();
        harness.run(500);
        harness.view("tv_use_car_city").performClick();
        assertNotNull(harness.followTo(GeoSlideActivity.class, 2000));
        harness.frames(600);
        ((android.support.v7.widget.RecyclerView) harness.view("rv")).scrollBy(0, 200); // 广东 lies below the first screenful
        harness.frames(300);
        CompStart.touchText(harness, "广东");
        assertNotNull(harness.followTo(GeoSlideActivity.class, 2000));
        harness.frames(600);
        CompStart.touchText(harness, "深圳");
        harness.frames(1500); // both pages slide out

        assertTrue(harness.current() instanceof NavigationActivity);
        // The tab reads the city in use again.
        assertTrue(harness.texts().toString(), harness.runUntil(() -> "深圳".contentEquals(((TextView) harness.view("tv_use_car_city")).getText()), 3000));
    }
}
