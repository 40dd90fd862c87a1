/*
 * Seeds one room whose live has not started, opens it by its route with a viewer signed in, and
 * checks the intro built from the room's start time. It then taps the reminder switch twice and
 * reads the backend store after each tap. The first tap adds a reminder keyed by the room and its
 * start time in seconds, and the second removes it.
 */
package com.dorrorel.comp.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.comp.CompStart;
import com.dorrorel.comp.live.detail.LiveBradcastDetailActivity;
import com.dorrorel.comp.navigator.groups.LivePathsKt;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A live that has not started shows its intro; the reminder of its start is set at the backend, then cancelled. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LiveIntroTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void introAndReminder() {
        // playing 0 is the not-started case; playtime is the text the intro shows, while
        // playtimeInt is the value the reminder stores.
        harness.store().put("liveRooms", "[{\"rid\":\"80\",\"playInfo\":{\"rid\":80,\"title\":\"新车首发\",\"content\":\"发布会全程直播\","
                + "\"playing\":0,\"imgurl\":\"http://127.0.0.1:9/live.png\",\"playtime\":\"12月20日 10:00\",\"playtimeInt\":1766196000,\"isPlayNotice\":0,\"shim\":[\"http://127.0.0.1:9/shim.mp4\"]}}]");
        Activity main = CompStart.main(harness);
        CompStart.signedIn(harness, "9", "观众");

        LivePathsKt.toLiveDetailOf(main, 80);
        harness.followTo(LiveBradcastDetailActivity.class, 2000);
        harness.runUntil(() -> harness.texts().contains("新车首发"), 5000);
        assertTrue(harness.texts().toString(), harness.texts().contains("直播将于12月20日 10:00开始"));

        harness.view("rl_chat_notify").performClick();
        harness.runUntil(() -> harness.view("rl_chat_notify").isSelected(), 3000);
        // The asserts below tie the reminder to room 80 and to playtimeInt, not to the displayed
        // time text.
        JsonObject reminder = harness.store().list("liveReminders").get(0).getAsJsonObject();
        assertEquals("80", reminder.get("groupId").getAsString());
        assertEquals("1766196000", reminder.get("liveTime").getAsString());

        // Lets the first tap's work settle before the second tap cancels.
        harness.run(700);
        harness.view("rl_chat_notify").performClick();
        harness.runUntil(() -> !harness.view("rl_chat_notify").isSelected(), 3000);
        // Cancelling removes the reminder from the store entirely.
        assertEquals(0, harness.store().list("liveReminders").size());
    }
}
