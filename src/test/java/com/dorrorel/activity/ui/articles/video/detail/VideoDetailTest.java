/*
 * Robolectric tests of the video detail page, reached through VideoDetailPathsKt.toVideoDetailOf
 * with id 301 and type 4. video() fills one detail record and three comments, one of them a reply
 * to comment 1, and runs before the app starts. The first test checks the title, the description,
 * a comment and the reply. The second signs in and checks, through the store's records, a video
 * like, a comment like that is taken back, a new comment and a share to the xbb feed.
 */
package com.dorrorel.activity.ui.articles.video.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrorel.activity.R;
import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.articles.NewsViews;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.comp.articles.reply.ArticleReplyListTest;
import com.dorrorel.comp.navigator.groups.VideoDetailPathsKt;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The video detail route opens the video's page with its introduction and its comments. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class VideoDetailTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    /**
     * Fills videoDetails and articleComments for video 301; comment 3's parentId of 1 makes it a
     * reply to comment 1.
     */
    private void video() {
        harness.store().put("videoDetails", "[{\"videoInfo\":{\"_id\":301,\"type\":4,\"title\":\"冬季试驾视频\",\"screenshotBig\":\"${host}static/v.jpg\",\"tvLink\":\"${host}static/v.mp4\","
                + "\"desc\":\"雪地里的四驱\",\"commentCount\":2,\"praiseCount\":5,\"userName\":\"视频作者\",\"uid\":9},"
                + "\"shareInfo\":{},\"seriesInfo\":[],\"recomendList\":[]}]");
        harness.store().put("articleComments", "[{\"newsId\":301,\"commentId\":1,\"status\":0,\"content\":\"拍得真好\",\"userName\":\"甲\"},"
                + "{\"newsId\":301,\"commentId\":2,\"content\":\"想看续集\",\"userName\":\"乙\"},"
                + "{\"newsId\":301,\"commentId\":3,\"parentId\":1,\"content\":\"同感\",\"userName\":\"丙\"}]");
    }

    @Test
    public void showsTheVideoAndItsComments() {
        video();
        NavigationActivity main = NewsViews.start(harness);

        VideoDetailPathsKt.toVideoDetailOf(main, 301L, 4, false);
        assertNotNull(harness.followTo(VideoDetailActivity.class, 2000));
        // The reply 同感 must show along with the top-level comments, not only the comments without
        // a parent.
        assertTrue(harness.runUntil(() -> harness.texts().contains("冬季试驾视频") && harness.texts().contains("雪地里的四驱")
                && harness.texts().contains("拍得真好") && harness.texts().contains("同感"), 5000));
    }

    /** A signed-in viewer likes the video and a comment (the counts grow once; a second touch takes the comment's back), writes a comment of the video and passes it on to the xbb feed. */
    @Test
    public void likesCommentsAndPassesOn() {
        video();
        // User 9 with an empty icon; the comment posted later must carry this id as its userId.
        harness.signedIn("9", "观众", user -> user.setIcon(""));
        NavigationActivity main = NewsViews.start(harness);
        VideoDetailPathsKt.toVideoDetailOf(main, 301L, 4, false);
        assertNotNull(harness.followTo(VideoDetailActivity.class, 2000));
        ViewGroup comments = (ViewGroup) harness.view("rv_comment");
        assertTrue(harness.runUntil(() -> NewsViews.row(comments, "拍得真好") != null, 5000));

        // praiseCount was seeded as 5, so a shown count of 6 means one like.
        harness.view("video_detail_aciv_praise").performClick();
        assertTrue(harness.runUntil(() -> harness.store().list("videoLikes").size() == 1, 3000));
        assertTrue(harness.runUntil(() -> "6".equals(((TextView) harness.view("video_detail_actv_praise_count")).getText().toString()), 3000));
        NewsViews.row(comments, "拍得真好").findViewById(R.id.article_cl_praise_count).performClick();
        assertTrue(harness.runUntil(() -> harness.store().list("commentLikes").size() == 1, 3000));
        // Comment 1 was seeded without a praiseCount, so a count of 1 means the like reached it.
        assertEquals(1, harness.store().find("articleComments", "commentId", "1").get("praiseCount").getAsInt());
        harness.run(500); // once the like is answered
        NewsViews.row(comments, "拍得真好").findViewById(R.id.article_cl_praise_count).performClick(); // and takes it back
        // The failure message is the list of served requests, which shows what was called if the
        // unlike never arrives.
        assertTrue(StartHarness.backend().served().toString(), harness.runUntil(() -> harness.store().list("commentLikes").size() == 0, 3000));

        // ArticleReplyListTest.send writes 求原声 through the video's reply box and returns the
        // record it adds to articleComments.
        JsonObject posted = ArticleReplyListTest.send(harness, harness.view("video_detail_actv_write_reply"), "求原声", "articleComments", 4);
        assertEquals("301", posted.get("newsId").getAsString());
        assertEquals("9", posted.get("userId").getAsString());
        // The posted comment must then appear in the page's comment list.
        assertTrue(harness.runUntil(() -> NewsViews.row(comments, "求原声") != null, 3000));

        // Share opens a panel, and its fai_share_xbb entry opens the xbb input box filled in
        // below.
        harness.view("video_detail_aciv_share").performClick();
        harness.run(300);
        harness.view("fai_share_xbb").performClick();
        harness.run(300);
        View box = harness.view("article_activity_detail_ptv_xbb");
        ((EditText) box.findViewById(R.id.et_content)).setText("推荐大家看");
        box.findViewById(R.id.tv_send).performClick();
        // Sending adds one xbbs record, whose share.id must be the video's id, 301.
        assertTrue(harness.runUntil(() -> harness.store().list("xbbs").size() == 1, 3000));
        assertEquals("301", harness.store().list("xbbs").get(0).getAsJsonObject().getAsJsonObject("share").get("id").getAsString());
    }
}
