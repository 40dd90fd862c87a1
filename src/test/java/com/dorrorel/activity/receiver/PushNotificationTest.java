/*
 * Checks that touching a push notification opens the forum its link names. The store is seeded
 * with forum 12 and one of its posts, and the main screen is started. A NOTIFICATION_OPENED
 * broadcast is then sent to the app's own package, with an extra whose url asks for forumlist id
 * 12. The test follows the started activities to PostListActivity and waits for the seeded post's
 * title, so the url's id, the forum and the post's forumId must all agree.
 */
package com.dorrorel.activity.receiver;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.discovery.PostListActivity;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.jpush.android.api.JPushInterface;

/** Push: a notification the user touches opens the page of its link (XcarJPushReceiver, then the web entry). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PushNotificationTest {
    /**
     * JUnit 4 makes a new instance for each test method, so each test gets its own harness and
     * store.
     */
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        // Runs after each test, pass or fail, so the harness is closed even when an assertion
        // throws.
        harness.close();
    }

    @Test
    public void touchedNotificationOpensItsForum() {
        // The post's forumId 12 is the forum's id and the id the push url asks for below, so this
        // is the post the opened list must show.
        harness.store().put("forums", "[{\"forumId\":12,\"forumName\":\"Touring\"}]")
                .put("posts", "[{\"type\":2,\"_id\":501,\"forumId\":12,\"title\":\"Route through the Alps\",\"uid\":8,\"userName\":\"racer\"}]");
        harness.usedCity(1, "北京", 1, "北京");
        // The broadcast is sent from a live Activity, and its package name is used for both the
        // category and the target package.
        Activity main = harness.start(new Intent(Intent.ACTION_MAIN).setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        // The push service tells the app's receiver of the touch, with the push's extra data.
        main.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(main.getPackageName())
                .setPackage(main.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"notify\",\"url\":\"appxcar://m.dorrorel.com.cn.home?action=forumlist&id=12&name=Touring\"}"));
        // Fails unless the harness reaches a PostListActivity within 2000.
        assertNotNull(harness.followTo(PostListActivity.class, 2000));
        // The screen's texts are the failure message, so a failed wait prints what was showing.
        assertTrue(harness.texts().toString(), harness.runUntil(() -> harness.texts().contains("Route through the Alps"), 5000));
    }
}
