/*
 * Opens post 501 the way a web link would. It first starts the main screen, then sends a VIEW
 * intent for the post's link, and returns the PostDetailActivity the harness follows to within
 * 2000. Callers check that the result is not null.
 */
package com.dorrorel.comp.views;

import android.content.Intent;
import android.net.Uri;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.discovery.PostDetailActivity;
import com.dorrorel.activity.ui.discovery.PostDetailActivityTest;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

/** The reading controls' tests: a post's (old) page, opened by its web link over the main screen. */
final class ViewsSupport {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private ViewsSupport() {
    }

    static PostDetailActivity post(StartHarness harness) {
        // Applied before any activity starts, so it is in effect when the post page is created.
        PostDetailActivityTest.withoutForumSwitch();
        // Sets the used city before the main screen starts.
        harness.usedCity(1, "北京", 1, "北京");
        harness.start(new Intent(Intent.ACTION_MAIN).setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        harness.start(new Intent(Intent.ACTION_VIEW, Uri.parse("appxcar://m.dorrorel.com.cn.home?action=post&id=501")));
        return harness.followTo(PostDetailActivity.class, 2000);
    }
}
