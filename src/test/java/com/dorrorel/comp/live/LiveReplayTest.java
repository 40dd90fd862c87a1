package com.dorrorel.comp.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.comp.CompStart;
import com.dorrorel.comp.live.comment.adapter.LiveCommentAdapter;
import com.dorrorel.comp.live.comment.fragment.LiveCommentReplyDetailActivity;
import com.dorrorel.comp.live.comment.holder.LiveCommentHolder;
import com.dorrorel.comp.live.detail.LiveBradcastDetailActivity;
import com.dorrorel.comp.navigator.groups.LivePathsKt;
import com.dorrorel.comp.views.reply.ParticipateView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A finished live opens through its route as a replay, with the room's comments under it, newest first;
 * a comment written there is stored and shows first; a comment's "more replies" opens its thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LiveReplayTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    /** The replay 77's page with its two comments, a viewer signed in. */
    private void open() {
        open("[{\"rid\":\"77\",\"commentId\":1,\"userName\":\"早来的\",\"content\":\"开始了\",\"status\":0,\"child\":[]},"
                + "{\"rid\":\"77\",\"commentId\":2,\"userName\":\"晚来的\",\"content\":\"结束了\",\"status\":0,\"child\":[]},"
                + "{\"rid\":\"78\",\"commentId\":3,\"userName\":\"别的直播\",\"content\":\"无关\",\"status\":0,\"child\":[]}]");
        harness.runUntil(() -> names().size() >= 2, 5000);
        assertEquals(List.of("晚来的", "早来的"), names());
    }

    /** The replay 77's page, opened by its route from the main screen with the comments given, a viewer signed in. */
    private void open(String comments) {
        harness.store().put("liveRooms", "[{\"rid\":\"77\",\"playInfo\":{\"rid\":77,\"title\":\"新车发布会\",\"playing\":2,\"imgurl\":\"http://127.0.0.1:9/live.png\","
                + "\"playback\":\"http://127.0.0.1:9/none.mp4\",\"shim\":[]}}]");
        harness.store().put("liveComments", comments);
        Activity main = CompStart.main(harness);
        CompStart.signedIn(harness, "9", "观众");
        LivePathsKt.toLiveDetailOf(main, 77);
        harness.followTo(LiveBradcastDetailActivity.class, 2000);
    }

    @Test
    public void showsTheReplaysCommentsAndPostsOne() {
        open();
        harness.view("comment_write_reply").performClick();
        harness.run(200);
        ParticipateView input = (ParticipateView) harness.view("live_reply_view");
        input.setText("精彩");
        input.findViewById(com.dorrorel.comp.views.R.id.tv_send).performClick();
        harness.runUntil(() -> names().get(0).equals("观众"), 5000);
        assertEquals(List.of("观众", "晚来的"), names().subList(0, 2));
        assertEquals("精彩", harness.store().list("liveComments").get(3).getAsJsonObject().get("content").getAsString());
        harness.view("comment_iv_praise_count").performClick(); // a like of the broadcast counts in its room
        assertTrue(harness.runUntil(() -> harness.store().find("liveRooms", "rid", "77").getAsJsonObject("playInfo").has("praises"), 3000));
    }

    /** A viewer likes a comment once and takes the like back: its count follows. */
    @Test
    public void likesAComment() {
        open();
        View row = harness.shown("结束了");
        while (row.findViewById(R.id.article_cl_action_praise) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.article_cl_action_praise).performClick();
        assertTrue(harness.runUntil(() -> harness.store().find("liveComments", "commentId", "2").has("praiseCount"), 3000));
        assertEquals(1, harness.store().find("liveComments", "commentId", "2").get("praiseCount").getAsInt());
        harness.run(500);
        row.findViewById(R.id.article_cl_action_praise).performClick();
        assertTrue(harness.runUntil(() -> harness.store().find("liveComments", "commentId", "2").get("praiseCount").getAsInt() == 0, 3000));
    }

    /** A comment with more replies than its row shows opens its thread: the comment, then its replies. */
    @Test
    public void moreRepliesOpenTheThread() {
        open("[{\"rid\":\"77\",\"commentId\":1,\"userName\":\"楼主\",\"content\":\"开始了\",\"status\":0,\"childNum\":3,\"child\":["
                + "{\"commentId\":2,\"userName\":\"甲\",\"content\":\"一\",\"status\":0},{\"commentId\":3,\"userName\":\"乙\",\"content\":\"二\",\"status\":0},"
                + "{\"commentId\":4,\"userName\":\"丙\",\"content\":\"三\",\"status\":0}]}]");
        assertTrue(harness.runUntil(() -> harness.shown("查看其余1条回复") != null, 5000));

        CompStart.touchText(harness, "查看其余1条回复");
        harness.followTo(LiveCommentReplyDetailActivity.class, 2000);
        assertTrue(harness.runUntil(() -> names().size() >= 3, 5000)); // as many rows as the screen holds
        assertEquals(List.of("楼主", "甲", "乙"), names().subList(0, 3));
    }

    /** A reply under a comment is reported, as its menu's 举报 does, with the first reason: the backend keeps it. */
    @Test
    public void reportsAReply() {
        open("[{\"rid\":\"77\",\"commentId\":1,\"userName\":\"楼主\",\"content\":\"开始了\",\"status\":0,\"childNum\":1,\"child\":["
                + "{\"id\":2,\"userName\":\"甲\",\"content\":\"一\",\"status\":0}]}]");
        assertTrue(harness.runUntil(() -> harness.shown("开始了") != null, 5000));
        View row = harness.shown("开始了");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        RecyclerView list = (RecyclerView) row.getParent();
        ((LiveCommentHolder) list.getChildViewHolder(row)).onReport(row, ((LiveCommentAdapter) list.getAdapter()).getItem(0).getChildItems().get(0));
        harness.run(300);
        RecyclerView reasons = (RecyclerView) harness.view("rv_report");
        assertTrue(harness.runUntil(() -> reasons.isShown() && reasons.getChildCount() > 0, 2000));
        reasons.getChildAt(0).performClick();
        assertTrue(harness.runUntil(() -> harness.store().list("reports").size() == 1, 3000));
        assertEquals("2", harness.store().list("reports").get(0).getAsJsonObject().get("cid").getAsString());
    }

    /** The comment authors shown, in order. */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        collect(harness.current().getWindow().getDecorView(), names);
        return names;
    }

    private static void collect(View view, List<String> names) {
        if (view.getId() == R.id.article_actv_user_name && view instanceof TextView && view.isShown()) {
            names.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), names);
            }
        }
    }
}
