package com.dorrorel.activity.ui.articles.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dorrorel.activity.R;
import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.articles.NewsViews;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.comp.CompStart;
import com.dorrorel.comp.live.detail.LiveBradcastDetailActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** B10: with live shown by the start's switches, the live channel lists the broadcasts, opens one and the coming ones; a reader asks to be told of one. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LiveChannelTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
        CompStart.signOut();
    }

    @Test
    public void listsBroadcastsAndTheComingOnes() {
        harness.store().put("appStartInfo", "{\"XShowLife\":1,\"signConfig\":{}}");
        harness.store().put("lives", "[{\"type\":14,\"_id\":1001,\"title\":\"新车发布会直播\",\"imageUrl\":[]}]");
        harness.store().put("liveNotices", "[{\"rid\":1002,\"title\":\"车展预告\",\"playtime\":\"明天 10:00\",\"playtimeInt\":1700000000,\"group\":\"本周\"}]");
        NavigationActivity main = NewsViews.start(harness);

        View page = NewsViews.channel(harness, main, "直播");
        assertTrue(harness.runUntil(() -> NewsViews.texts(page).contains("新车发布会直播"), 5000));
        assertTrue(NewsViews.click(page, "新车发布会直播"));
        assertNotNull(harness.followTo(LiveBradcastDetailActivity.class, 2000));
        harness.current().finish();
        harness.run(100);
        page.findViewById(R.id.rv).scrollBy(0, 400); // the coming ones' row is under the first broadcast
        assertTrue(harness.runUntil(() -> NewsViews.texts(page).contains("车展预告"), 2000));
        assertTrue(NewsViews.click(page, "车展预告"));
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        assertTrue(harness.runUntil(() -> harness.texts().contains("车展预告") && harness.texts().contains("本周"), 5000));

        CompStart.signedIn(harness, "9", "reader");
        CompStart.touchText(harness, "提醒我");
        assertTrue(harness.runUntil(() -> harness.texts().contains("已设提醒"), 5000));
        JsonObject reminder = harness.store().list("liveReminders").get(0).getAsJsonObject();
        assertEquals("1002", reminder.get("groupId").getAsString());
        assertEquals("9", reminder.get("uid").getAsString());
    }
}
