package com.dorrorel.comp.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.articles.NewsViews;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.comp.CompStart;
import com.dorrorel.comp.live.detail.LiveBradcastDetailActivity;
import com.dorrorel.comp.navigator.groups.LivePathsKt;
import com.dorrorel.comp.views.reply.ParticipateView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;

import backend.Store;

/**
 * In a running live opened from the news tab's live channel the chat joins the room over the chat socket, whose
 * address the start's version check gave; a message sent comes back to the room's chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LiveChatTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void messageReachesTheRoom() throws Exception {
        Store store = harness.store();
        store.loadFolder(new File("../stubs/backend/seed"));
        store.object("appStartInfo").addProperty("XShowLife", 1); // the start's switches show the live channel
        store.put("lives", "[{\"type\":14,\"_id\":81,\"title\":\"试驾直播\",\"imageUrl\":[]}]");
        store.put("liveRooms", "[{\"rid\":\"81\",\"playInfo\":{\"rid\":81,\"title\":\"试驾直播\",\"playing\":1,\"imgurl\":\"http://127.0.0.1:9/live.png\","
                + "\"playurl\":\"http://127.0.0.1:9/live.flv\",\"shim\":[]}}]");
        CompStart.signedIn(harness, "9", "观众");
        NavigationActivity main = NewsViews.start(harness);
        View channel = NewsViews.channel(harness, main, "直播");
        assertTrue(harness.runUntil(() -> NewsViews.texts(channel).contains("试驾直播"), 5000));

        assertTrue(NewsViews.click(channel, "试驾直播"));
        harness.followTo(LiveBradcastDetailActivity.class, 2000);
        harness.run(1500);
        harness.view("text_reply").performClick();
        harness.run(300);
        ParticipateView input = (ParticipateView) harness.view("live_reply_view");
        input.setText("车不错");
        input.findViewById(com.dorrorel.comp.views.R.id.tv_send).performClick();
        assertTrue(harness.texts().toString(), harness.runUntil(() -> harness.texts().stream().anyMatch(t -> t.contains("观众: 车不错")), 5000));
    }

    /** While the chat's socket can't be reached, the running live's room stays open. */
    @Test
    public void roomStaysWhileTheChatIsUnreachable() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort(); // nothing listens there once it is closed
        }
        Store store = harness.store();
        store.loadFolder(new File("../stubs/backend/seed"));
        store.object("appVersion").addProperty("socketUrl", "127.0.0.1:" + port);
        store.put("liveRooms", "[{\"rid\":\"81\",\"playInfo\":{\"rid\":81,\"title\":\"试驾直播\",\"playing\":1,\"imgurl\":\"http://127.0.0.1:9/live.png\","
                + "\"playurl\":\"http://127.0.0.1:9/live.flv\",\"shim\":[]}}]");
        NavigationActivity main = NewsViews.start(harness);
        harness.run(1000); // the start's version check keeps the chat's address
        LivePathsKt.toLiveDetailOf(main, 81);
        harness.followTo(LiveBradcastDetailActivity.class, 2000);
        harness.run(3000);
        assertEquals(LiveBradcastDetailActivity.class, harness.current().getClass());
    }
}
