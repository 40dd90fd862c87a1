package com.dorrorel.activity.ui.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.dorrorel.activity.StartHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A4: the main screen has five tabs; touching one shows its page. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NavigationActivityTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void eachTabShowsItsPage() {
        harness.usedCity(1, "北京", 1, "北京");
        NavigationActivity main = (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        ViewGroup tabs = (ViewGroup) harness.view("app_bottom_navigation_container");
        assertEquals(5, tabs.getChildCount());
        for (int i = tabs.getChildCount() - 1; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            harness.run(200);
            assertEquals(i, NavigationActivity.mCurrentPage);
            Fragment page = (Fragment) main.getItemDelegate(i);
            assertFalse(page.isHidden());
            assertEquals(View.VISIBLE, tabs.getChildAt(i).findViewById(com.dorrorel.activity.R.id.selected).getVisibility());
        }
    }
}
