package com.dorrorel.activity.ui.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.comp.navigator.groups.AppPathsKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * C14: a topic's link opens the topic home with the topic's header and its posts (an unknown topic, the failure);
 * the topic picker lists the user's own topics and the others, narrows them as a keyword is typed, and hands the
 * one picked back.
 */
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

    @Test
    public void unknownTopicShowsTheFailure() {
        harness.store().put("topics", "[]");
        harness.usedCity(1, "北京", 1, "北京");
        harness.start(new Intent(Intent.ACTION_MAIN).setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        harness.start(new Intent(Intent.ACTION_VIEW, Uri.parse("appxcar://m.dorrorel.com.cn.home?action=xbbtopic&id=99")));
        assertNotNull(harness.followTo(TopicHomeActivity.class, 2000));
        assertTrue(harness.texts().toString(), harness.runUntil(() -> harness.texts().contains("加载失败，点击重试"), 5000));
    }

    @Test
    public void pickerListsNarrowsAndHandsBackTheTopic() {
        harness.store().put("topics", "[{\"id\":5,\"title\":\"Winter tyres\",\"uid\":7},{\"id\":6,\"title\":\"Night driving\",\"uid\":8},"
                        + "{\"id\":9,\"title\":\"Roof boxes\",\"uid\":8}]");
        harness.signedIn("7", "driver");
        harness.usedCity(1, "北京", 1, "北京");
        harness.start(new Intent(Intent.ACTION_MAIN).setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        AppPathsKt.toTopicSearchOf(harness.current(), 1035, null);
        TopicSearchActivity picker = harness.followTo(TopicSearchActivity.class, 2000);
        assertNotNull(picker);
        assertTrue(harness.texts().toString(), harness.runUntil(() -> harness.texts().contains("#Roof boxes#"), 5000));
        assertTrue(harness.texts().indexOf("#Winter tyres#") < harness.texts().indexOf("#Night driving#"));

        ((EditText) harness.view("et_sv_search")).setText("Night");
        assertTrue(harness.runUntil(() -> harness.view("fragment_container_result_info").isShown(), 3000));
        android.support.v7.widget.RecyclerView matches = (android.support.v7.widget.RecyclerView)
                harness.view("fragment_container_result_info").findViewById(harness.view("rv").getId());
        assertTrue(harness.runUntil(() -> matches.getAdapter() != null && matches.getAdapter().getItemCount() == 1, 3000));
        harness.run(100);
        matches.getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        assertEquals("#Night driving#", shadowOf(picker).getResultIntent().getStringExtra("topic"));
    }
}
