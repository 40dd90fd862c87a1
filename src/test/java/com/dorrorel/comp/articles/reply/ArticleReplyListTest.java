package com.dorrorel.comp.articles.reply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.articles.NewsViews;
import com.dorrorel.comp.CompStart;
import com.dorrorel.comp.account.LoginRegisterSelectActivity;
import com.dorrorel.comp.articles.R;
import com.dorrorel.comp.navigator.groups.ArticlePathsKt;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** B3: an article's comment list opens by its route; a signed-in reader's comment reaches the backend and shows on top. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ArticleReplyListTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
        CompStart.signOut();
    }

    @Test
    public void writeComment() {
        harness.store().put("articleComments", "[{\"newsId\":\"501\",\"commentId\":\"1\",\"userName\":\"楼主\",\"icon\":\"\",\"content\":\"这车不错\",\"status\":0}]");
        Activity main = CompStart.main(harness);
        CompStart.signedIn(harness, "9", "reader");

        ArticlePathsKt.toReplyList(main, 501L, "http://m.example/501", null, null, false, 0);
        assertNotNull(harness.followTo(ArticleReplyListActivity.class, 2000));
        assertTrue(harness.texts().toString(), harness.runUntil(() -> harness.texts().contains("这车不错"), 5000));

        harness.view("article_reply_actv_write_reply").performClick();
        ((EditText) harness.view("et_content")).setText("油耗怎么样");
        harness.view("tv_send").performClick();
        assertTrue(StartHarness.backend().served().toString(), harness.runUntil(() -> harness.store().list("articleComments").size() == 2, 5000));
        assertTrue(harness.runUntil(() -> NewsViews.row((ViewGroup) harness.view("article_vsmrv_reply_list"), "油耗怎么样") != null, 3000));
        JsonArray comments = harness.store().list("articleComments");
        JsonObject posted = comments.get(comments.size() - 1).getAsJsonObject();
        assertEquals("501", posted.get("newsId").getAsString());
        assertEquals("9", posted.get("userId").getAsString());
        assertEquals("油耗怎么样", posted.get("content").getAsString());
    }

    /** Answering a comment threads the answer under it; signed out, writing asks for the sign-in; an empty comment isn't sent. */
    @Test
    public void answerCommentAndRefusals() {
        harness.store().put("articleComments", "[{\"newsId\":\"501\",\"commentId\":\"1\",\"userName\":\"楼主\",\"icon\":\"\",\"content\":\"这车不错\",\"status\":0}]");
        Activity main = CompStart.main(harness);
        ArticlePathsKt.toReplyList(main, 501L, "http://m.example/501", null, null, false, 0);
        assertNotNull(harness.followTo(ArticleReplyListActivity.class, 2000));
        ViewGroup list = (ViewGroup) harness.view("article_vsmrv_reply_list");
        assertTrue(harness.runUntil(() -> NewsViews.row(list, "这车不错") != null, 5000));

        harness.view("article_reply_actv_write_reply").performClick();
        assertNotNull(harness.followTo(LoginRegisterSelectActivity.class, 1000));
        harness.current().finish();
        harness.run(100);

        CompStart.signedIn(harness, "9", "reader");
        harness.view("article_reply_actv_write_reply").performClick();
        int sent = StartHarness.backend().served().size();
        harness.view("tv_send").performClick();
        harness.run(500);
        assertFalse(StartHarness.backend().served().subList(sent, StartHarness.backend().served().size()).contains("ver712/news/addcomment"));

        NewsViews.row(list, "这车不错").findViewById(R.id.article_aciv_comment).performClick();
        harness.run(300);
        ((EditText) harness.view("et_content")).setText("同感");
        harness.view("tv_send").performClick();
        assertTrue(harness.runUntil(() -> harness.store().list("articleComments").size() == 2, 5000));
        assertEquals("1", harness.store().list("articleComments").get(1).getAsJsonObject().get("parentId").getAsString());
        assertTrue(harness.runUntil(() -> NewsViews.row(list, "这车不错") != null
                && NewsViews.texts(NewsViews.row(list, "这车不错")).toString().contains("同感"), 3000));
    }
}
