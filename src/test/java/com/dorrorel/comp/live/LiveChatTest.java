package com.dorrorel.comp.live;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.comp.CompStart;
import com.dorrorel.comp.live.detail.LiveBradcastDetailActivity;
import com.dorrorel.comp.navigator.groups.LivePathsKt;
import com.dorrorel.comp.views.reply.ParticipateView;
import com.dorrorel.core.utils.SharePreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.ChatSocketServer;

/** D2: in a running live the chat joins the room over the chat socket; a message sent comes back to the room's chat. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LiveChatTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void messageReachesTheRoom() {
        harness.store().put("liveRooms", "[{\"rid\":\"81\",\"playInfo\":{\"rid\":81,\"title\":\"试驾直播\",\"playing\":1,\"imgurl\":\"http://127.0.0.1:9/live.png\","
                + "\"playurl\":\"http://127.0.0.1:9/live.flv\",\"shim\":[]}}]");
        Activity main = CompStart.main(harness);
        CompStart.signedIn(harness, "9", "观众");
        // The chat socket's address, as the backend's version check stored it on an earlier start.
        SharePreferenceUtil.setValue(main, "key_socket_url", ChatSocketServer.get().address());

        LivePathsKt.toLiveDetailOf(main, 81);
        harness.followTo(LiveBradcastDetailActivity.class, 2000);
        harness.run(1500);
        harness.view("text_reply").performClick();
        harness.run(300);
        ParticipateView input = (ParticipateView) harness.view("live_reply_view");
        input.setText("车不错");
        input.findViewById(com.dorrorel.comp.views.R.id.tv_send).performClick();
        assertTrue(harness.texts().toString(), harness.runUntil(() -> harness.texts().stream().anyMatch(t -> t.contains("观众: 车不错")), 5000));
    }
}
