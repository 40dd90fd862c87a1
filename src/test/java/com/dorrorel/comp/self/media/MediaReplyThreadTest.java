/*
 * Seeds three comments: comment 1 and its reply 2 on article 501, and reply 3 on article 502 whose
 * parentId also points at 1. It opens the reply-detail route for article 501 and comment 1 from
 * the main screen, then collects the user names shown in the list's rows. Exactly the comment
 * followed by its one reply is expected, so the reply of article 502 must be left out even though
 * its parentId matches.
 */
package com.dorrorel.comp.self.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.comp.CompStart;
import com.dorrorel.comp.navigator.groups.SelfMediaPathsKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A comment thread of a self-media article opens through its route and shows the comment, then its replies. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MediaReplyThreadTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void showsTheCommentAndItsReplies() {
        harness.store().put("mediaComments", "["
                + "{\"articleId\":\"501\",\"commentId\":\"1\",\"userName\":\"楼主\",\"content\":\"这车不错\",\"status\":0},"
                + "{\"articleId\":\"501\",\"commentId\":\"2\",\"parentId\":\"1\",\"userName\":\"回复者\",\"content\":\"同意\",\"status\":0},"
                + "{\"articleId\":\"502\",\"commentId\":\"3\",\"parentId\":\"1\",\"userName\":\"别的文章\",\"content\":\"无关\",\"status\":0}]");

        Activity main = CompStart.main(harness);
        // Article id 501 and comment id 1 pick the thread; the last argument is passed as null.
        SelfMediaPathsKt.toSelfMediaReplyDetail(main, 501L, 1L, null);
        harness.followTo(com.dorrorel.comp.self.media.detail.SelfMediaReplyDetailActivity.class, 2000);
        RecyclerView list = (RecyclerView) harness.view("self_media_reply_detail_rv");
        assertTrue(harness.runUntil(() -> list.getChildCount() >= 2, 5000));

        // Rows without a self_media_actv_user_name view are skipped, and names keep the rows'
        // order on screen.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.self_media_actv_user_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        // Exact list equality: a third name such as 别的文章, or the reply shown before the comment,
        // fails.
        assertEquals(Arrays.asList("楼主", "回复者"), names);
    }
}
