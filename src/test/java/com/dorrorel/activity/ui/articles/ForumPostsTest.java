/*
 * Checks that the forum's 精华 and 热帖 channels list posts. Only the store's feeds entry is seeded,
 * with two posts. Each channel is opened through NewsViews.channel, which first subscribes it if
 * it is not among the tabs. Both channels must list the first post's title.
 */
package com.dorrorel.activity.ui.articles;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The forum's essence and hot-post channels, once subscribed, list the forum's posts. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ForumPostsTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void essenceAndHotChannelsListPosts() {
        harness.store().put("feeds", "[{\"type\":2,\"_id\":601,\"title\":\"自驾川藏线\",\"imageUrl\":[],\"userName\":\"老司机\",\"uid\":21},"
                + "{\"type\":2,\"_id\":602,\"title\":\"保养清单\",\"imageUrl\":[],\"userName\":\"车友\",\"uid\":22}]");
        NavigationActivity main = NewsViews.start(harness);

        View essence = NewsViews.channel(harness, main, "精华");
        // The author name 老司机 must show too, so the row is checked for the user name as well as
        // the title.
        assertTrue(harness.runUntil(() -> NewsViews.texts(essence).contains("自驾川藏线")
                && NewsViews.texts(essence).contains("老司机"), 5000));
        // Opened after the essence channel on the same main screen, so a subscribe made for one
        // stays for the other.
        View hot = NewsViews.channel(harness, main, "热帖");
        assertTrue(harness.runUntil(() -> NewsViews.texts(hot).contains("自驾川藏线"), 5000));
    }
}
