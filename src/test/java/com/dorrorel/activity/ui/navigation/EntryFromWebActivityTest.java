/*
 * Starts the main screen first and then sends a VIEW intent carrying an appxcar link, to check
 * what the link's action leads to. A navigation action moves the main screen to the named tab. A
 * post action whose id is not a number starts no post page.
 */
package com.dorrorel.activity.ui.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.discovery.PostDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A web link opens the app through EntryFromWebActivity, which hands the link's action on. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EntryFromWebActivityTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void navigationLinkShowsItsTab() {
        harness.usedCity(1, "北京", 1, "北京");
        // The main screen is already running when the link arrives, so the link acts on a live
        // main screen.
        harness.start(new Intent(Intent.ACTION_MAIN).setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        harness.start(new Intent(Intent.ACTION_VIEW, Uri.parse("appxcar://m.dorrorel.com.cn.home?action=navigation&page=community")));
        harness.run(100);
        // follow moves on to the activity that the link started. The tab is then read from the
        // static mCurrentPage, which any instance of NavigationActivity shares.
        harness.follow();
        assertEquals(NavigationActivity.PAGE_COMMUNITY, NavigationActivity.mCurrentPage);
    }

    /** A link whose id is no number opens nothing (the post link itself: PostDetailActivityTest). */
    @Test
    public void linkWithABadIdOpensNothing() {
        harness.usedCity(1, "北京", 1, "北京");
        harness.start(new Intent(Intent.ACTION_MAIN).setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        harness.start(new Intent(Intent.ACTION_VIEW, Uri.parse("appxcar://m.dorrorel.com.cn.home?action=post&id=x9")));
        // Waits 300 ms. Null means that no post page was started for the id x9.
        assertNull(harness.followTo(PostDetailActivity.class, 300));
    }
}
