package com.dorrorel.activity.ui.xbb;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.lib.media.MediaBoxActivity;


/** The publishing tests' steps: user 7 opens a publish menu from the community tab, and picks from the gallery. */
public final class XbbSteps {
    private XbbSteps() {
    }

    /**
     * User 7, signed in, opens the community tab's publish menu: the page's own (its publish button) or, with
     * mainScreens, the main screen's (the tab touched again).
     */
    public static void openPublishMenu(StartHarness harness, boolean mainScreens) {
        harness.signedIn("7", "driver");
        harness.main(NavigationActivity.PAGE_COMMUNITY);
        harness.run(300);
        if (mainScreens) {
            ((ViewGroup) harness.view("app_bottom_navigation_container")).getChildAt(NavigationActivity.PAGE_COMMUNITY).performClick();
        } else {
            ((ViewGroup) harness.view("xbb_view")).getChildAt(0).performClick(); // 发布
        }
        harness.run(500);
    }

    /** The gallery the app opened, once it lists its items. */
    public static RecyclerView gallery(StartHarness harness, int items) {
        assertNotNull(harness.followTo(MediaBoxActivity.class, 2000));
        RecyclerView list = (RecyclerView) harness.view("recycler_view");
        assertTrue(harness.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == items, 3000));
        harness.run(300);
        return list;
    }

    /** In the gallery the app opened, the last of its items is checked and taken. */
    public static void pickPicture(StartHarness harness, int items) {
        gallery(harness, items).getChildAt(items - 1).findViewById(com.dorrorel.bbs.R.id.check_view).performClick();
        harness.run(300);
        ((Toolbar) harness.view("tool_bar")).getMenu().performIdentifierAction(com.dorrorel.bbs.R.id.next_step, 0);
        harness.run(300);
    }
}
