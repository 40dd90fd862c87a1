/*
 * Drives the app from its main activity through the community tab, its forum section and its
 * interest section, then opens a forum's post list. The StartHarness store is filled with forum
 * JSON and the city is set before the activity starts. Each step touches shown text and waits on
 * the harness clock. close() releases the harness after each test.
 */
package com.dorrorel.activity.ui.bbs.forum;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.discovery.PostListActivity;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The community tab's forum page lists the interest forums; touching one opens its post list. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ForumFragmentTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own harness.
     */
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void interestForumOpensItsPostList() {
        // Forum 31 appears both under an interest category of type 3 and in the flat forum list.
        harness.store().put("commonForums", "[{\"type\":3,\"categoryName\":\"Outdoors\",\"forums\":[{\"forumId\":31,\"forumName\":\"Off-road club\"}]}]")
                .put("forums", "[{\"forumId\":31,\"forumName\":\"Off-road club\"}]");
        harness.usedCity(1, "北京", 1, "北京");
        harness.start(new Intent(Intent.ACTION_MAIN).setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        ((ViewGroup) harness.view("app_bottom_navigation_container")).getChildAt(NavigationActivity.PAGE_COMMUNITY).performClick();
        harness.run(500);
        click("论坛");
        click("兴趣");
        // The failure message is the list of shown texts, so a failed wait shows what was on
        // screen.
        assertTrue(harness.texts().toString(), harness.runUntil(() -> harness.texts().contains("Off-road club"), 5000));
        click("Off-road club");
        assertNotNull(harness.followTo(PostListActivity.class, 2000));
    }

    /** Touches the shown view with the text (or the nearest clickable view holding it). */
    private void click(String text) {
        // Waits up to 3000 ms for the text before looking it up.
        harness.runUntil(() -> harness.shown(text) != null, 3000);
        View v = harness.shown(text);
        // Text views are often not clickable themselves, so the loop climbs to the nearest
        // clickable ancestor. It stops at the top view if no ancestor is clickable.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Lets the click's effects run for 300 ms before the next step.
        harness.run(300);
    }
}
