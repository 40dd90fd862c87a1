/*
 * Seeds one comment on article 701 and opens the reply-list route through
 * ArticleReplyListTest.open, which waits for that comment's text. It writes a new comment and
 * checks that the posted object carries article 701 and user 9 and that a row shows it. It then
 * answers the seeded comment from its row and checks that the post carries parentId 1 and that the
 * answer appears inside that comment's row.
 */
package com.dorrorel.comp.self.media.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.articles.NewsViews;
import com.dorrorel.comp.articles.reply.ArticleReplyListTest;
import com.dorrorel.comp.navigator.groups.SelfMediaPathsKt;
import com.dorrorel.comp.self.media.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A self-media article's comment list opens by its route; a signed-in reader's comment, and an answer to a comment, reach the backend and show. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SelfMediaReplyListTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void writeComment() {
        harness.store().put("mediaComments", "[{\"articleId\":\"701\",\"commentId\":\"1\",\"userName\":\"作者甲\",\"icon\":\"\",\"content\":\"欢迎评论\",\"status\":0}]");
        // The lambda routes from the main screen to the list of article 701 with its web link. The
        // activity class, list view name and text to wait for are handed to the shared helper.
        ViewGroup list = ArticleReplyListTest.open(harness, true, main -> SelfMediaPathsKt.toSelfMediaReplyList(main, 701L, "http://m.example/701", null, null, false),
                SelfMediaReplyListActivity.class, "self_media_vsmrv_reply_list", "欢迎评论");

        // send posts the text through the given view and returns the object it reads back from the
        // mediaComments list.
        JsonObject posted = ArticleReplyListTest.send(harness, harness.view("self_media_reply_actv_write_reply"), "写得清楚", "mediaComments", 2);
        assertTrue(harness.runUntil(() -> NewsViews.row(list, "写得清楚") != null, 3000));
        assertEquals("701", posted.get("articleId").getAsString());
        // "9" is the reader's user id; no explicit sign-in appears in this test.
        assertEquals("9", posted.get("userId").getAsString());

        // The answer starts from the comment icon in the row of 欢迎评论, whose commentId is 1, so the
        // stored parentId must be "1".
        JsonObject answer = ArticleReplyListTest.send(harness, NewsViews.row(list, "欢迎评论").findViewById(R.id.self_media_aciv_comment), "同意楼上", "mediaComments", 3);
        assertEquals("1", answer.get("parentId").getAsString());
        // The answer is looked for among the texts of that comment's row, not as a separate row.
        assertTrue(harness.runUntil(() -> NewsViews.texts(NewsViews.row(list, "欢迎评论")).toString().contains("同意楼上"), 3000));
    }
}
