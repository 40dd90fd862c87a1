package com.dorrorel.activity.ui.topic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** C14: a topic's link opens the topic home with the topic's header and its posts. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TopicHomeTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void topicLinkShowsTheTopicAndItsPosts() {
        harness.store().put("topics", "[{\"id\":5,\"title\":\"Winter tyres\",\"message\":\"Which ones grip best?\"}]")
                .put("topicPosts", "[{\"type\":2,\"_id\":601,\"topicId\":5,\"title\":\"Studded or not\",\"uid\":8,\"userName\":\"racer\"},"
                        + "{\"type\":2,\"_id\":602,\"topicId\":6,\"title\":\"Other topic\",\"uid\":8,\"userName\":\"racer\"}]");
        harness.usedCity(1, "北京", 1, "北京");
        harness.start(new Intent(Intent.ACTION_MAIN).setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        harness.start(new Intent(Intent.ACTION_VIEW, Uri.parse("appxcar://m.dorrorel.com.cn.home?action=xbbtopic&id=5")));
        assertNotNull(harness.followTo(TopicHomeActivity.class, 2000));
        assertTrue(harness.texts().toString(), harness.runUntil(() -> harness.texts().contains("Studded or not"), 5000));
        assertTrue(harness.texts().contains("Winter tyres"));
        assertFalse(harness.texts().contains("Other topic"));
    }
}
