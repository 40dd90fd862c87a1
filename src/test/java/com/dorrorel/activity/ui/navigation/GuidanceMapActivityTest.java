/*
 * Launches with no stored version name and follows the launch to the guide. It jumps to the last
 * of the guide's four pages and taps the button there, which leads to the city choice. A second
 * launch in the same test does not reach the guide, and that launcher is not finishing.
 */
package com.dorrorel.activity.ui.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.comp.geo.GeoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The first start shows the guide, which ends in the choice of the city; a second start skips it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GuidanceMapActivityTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void firstStartGuidesToTheCityChoiceAndSecondStartSkipsIt() {
        harness.launch();
        GuidanceMapActivity guide = harness.followTo(GuidanceMapActivity.class, 500);
        assertNotNull(guide);
        ViewPager pages = (ViewPager) harness.view("vp_guidance");
        // The adapter has four pages, so index 3 below is the last one, where the button is.
        assertEquals(4, pages.getAdapter().getCount());
        // Passing false turns off smooth scrolling, so the pager switches to the last page at
        // once.
        pages.setCurrentItem(3, false);
        harness.run(100);
        harness.view("btn").performClick();
        assertNotNull(harness.followTo(GeoActivity.class, 2000));

        Activity second = harness.launch();
        assertNull(harness.followTo(GuidanceMapActivity.class, 500));
        // The second launcher is not finishing, so it stays up rather than ending once it has
        // passed the guide by.
        assertFalse(second.isFinishing());
    }
}
