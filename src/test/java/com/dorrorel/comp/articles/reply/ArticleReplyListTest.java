/*
 * Tests the article comment list opened through ArticlePathsKt.toReplyList, using two public
 * helpers that other tests can reuse. open reaches the list and waits for a known row, and send
 * writes through the comment box and returns the record the backend stored. Each test seeds
 * articleComments in the store and checks both the rows, found with NewsViews.row, and the saved
 * records. The signed-in reader is user 9 from CompStart.signedIn, which is why posted comments
 * carry userId 9.
 */
package com.dorrorel.comp.articles.reply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.articles.NewsViews;
import com.dorrorel.comp.CompStart;
import com.dorrorel.comp.account.LoginRegisterSelectActivity;
import com.dorrorel.comp.articles.R;
import com.dorrorel.comp.navigator.groups.ArticlePathsKt;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.function.Consumer;

/** An article's comment list opens by its route; a signed-in reader's comment reaches the backend and shows on top. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ArticleReplyListTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    /** From the main screen (a reader signed in first, if so), the comment list the route opens, once its comment of that text shows. */
    public static ViewGroup open(StartHarness harness, boolean reader, Consumer<Activity> route, Class<? extends Activity> screen, String list, String shown) {
        // reader decides whether user 9 is signed in before the route runs, so the screen opens
        // already in that state.
        Activity main = CompStart.main(harness);
        if (reader) {
            CompStart.signedIn(harness, "9", "reader");
        }
        route.accept(main);
        // The screen must be reached within 2000 ms or the test fails here.
        assertNotNull(harness.followTo(screen, 2000));
        ViewGroup view = (ViewGroup) harness.view(list);
        // Waits for the row holding the shown text. On timeout the message lists every text on
        // screen, which shows what loaded instead.
        assertTrue(harness.texts().toString(), harness.runUntil(() -> NewsViews.row(view, shown) != null, 5000));
        return view;
    }

    /** Touches the button that opens the comment box, types the text and sends it: the comment the backend then holds last, of that many. */
    public static JsonObject send(StartHarness harness, View button, String text, String stored, int count) {
        // The button opens the comment box, and the short run lets the box appear before
        // et_content is looked up.
        button.performClick();
        harness.run(300);
        ((EditText) harness.view("et_content")).setText(text);
        harness.view("tv_send").performClick();
        // Success is judged by the store reaching count records, not by the UI. On timeout the
        // message is the list of calls the backend served. For example, one seeded comment plus
        // one sent gives count 2, and index count - 1 = 1 is the new record.
        assertTrue(StartHarness.backend().served().toString(), harness.runUntil(() -> harness.store().list(stored).size() == count, 5000));
        return harness.store().list(stored).get(count - 1).getAsJsonObject();
    }

    @Test
    public void writeComment() {
        harness.store().put("articleComments", "[{\"newsId\":\"501\",\"commentId\":\"1\",\"userName\":\"楼主\",\"icon\":\"\",\"content\":\"这车不错\",\"status\":0}]");
        ViewGroup list = open(harness, true, main -> ArticlePathsKt.toReplyList(main, 501L, "http://m.example/501", null, null, false, 0),
                ArticleReplyListActivity.class, "article_vsmrv_reply_list", "这车不错");
        StartHarness.shown(NewsViews.row(list, "这车不错"), "这车不错").performLongClick(); // its menu's 复制 copies it
        ((ViewGroup) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        // Reads the primary clip to confirm that the first popup entry copied exactly the row's
        // text.
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("这车不错", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // With one seeded comment, the new one is the second stored, so send waits for 2 and
        // returns index 1.
        JsonObject posted = send(harness, harness.view("article_reply_actv_write_reply"), "油耗怎么样", "articleComments", 2);
        assertTrue(harness.runUntil(() -> NewsViews.row(list, "油耗怎么样") != null, 3000));
        assertEquals("501", posted.get("newsId").getAsString());
        // User 9 is the reader that open signed in.
        assertEquals("9", posted.get("userId").getAsString());
        assertEquals("油耗怎么样", posted.get("content").getAsString());
    }

    /** Answering a comment threads the answer under it; signed out, writing asks for the sign-in; an empty comment isn't sent; the backend's refusal shows. */
    @Test
    public void answerCommentAndRefusals() {
        harness.store().put("articleComments", "[{\"newsId\":\"501\",\"commentId\":\"1\",\"userName\":\"楼主\",\"icon\":\"\",\"content\":\"这车不错\",\"status\":0}]");
        ViewGroup list = open(harness, false, main -> ArticlePathsKt.toReplyList(main, 501L, "http://m.example/501", null, null, false, 0),
                ArticleReplyListActivity.class, "article_vsmrv_reply_list", "这车不错");

        // While signed out, the write button leads to the sign-in choice screen. Finishing that
        // screen returns to the list, which stays open.
        harness.view("article_reply_actv_write_reply").performClick();
        assertNotNull(harness.followTo(LoginRegisterSelectActivity.class, 1000));
        harness.current().finish();
        harness.run(100);

        // User 9 signs in only now, so the next touch opens the comment box instead of the sign-in
        // screen.
        CompStart.signedIn(harness, "9", "reader");
        harness.view("article_reply_actv_write_reply").performClick();
        // Remembers how many calls have been served, so only calls made after this point are
        // searched.
        int sent = StartHarness.backend().served().size();
        harness.view("tv_send").performClick();
        harness.run(500);
        // Sending with the box left empty must not reach the addcomment endpoint.
        assertFalse(StartHarness.backend().served().subList(sent, StartHarness.backend().served().size()).contains("ver712/news/addcomment"));

        // The comment icon inside row 1 answers that comment. The answer is stored second, with
        // parentId 1, and its text then appears among row 1's texts.
        JsonObject answer = send(harness, NewsViews.row(list, "这车不错").findViewById(R.id.article_aciv_comment), "同感", "articleComments", 2);
        assertEquals("1", answer.get("parentId").getAsString());
        assertTrue(harness.runUntil(() -> NewsViews.row(list, "这车不错") != null
                && NewsViews.texts(NewsViews.row(list, "这车不错")).toString().contains("同感"), 3000));

        harness.store().put("users", "[]"); // the backend no longer knows the session: its refusal shows, nothing is added
        harness.view("article_reply_actv_write_reply").performClick();
        ((EditText) harness.view("et_content")).setText("再说一句");
        harness.view("tv_send").performClick();
        // The refusal text must appear, the store stays at two comments, and no row is added for
        // the new text.
        assertTrue(harness.texts().toString(), harness.runUntil(() -> harness.texts().contains("not signed in"), 5000));
        assertEquals(2, harness.store().list("articleComments").size());
        assertNull(NewsViews.row(list, "再说一句"));
    }

    /** The comments on one picture of an article list only that picture's; a comment written there is on the picture. */
    @Test
    public void pictureComments() {
        harness.store().put("articleComments", "[{\"newsId\":\"501\",\"commentId\":\"1\",\"userName\":\"楼主\",\"icon\":\"\",\"content\":\"这车不错\",\"status\":0},"
                + "{\"newsId\":\"501\",\"commentId\":\"2\",\"pid\":\"7\",\"userName\":\"看图的\",\"icon\":\"\",\"content\":\"尾灯好看\",\"status\":0}]");
        // Passing picture id 7, its image URL and true opens the list for that picture. The wait
        // is for the picture's own comment.
        ViewGroup list = open(harness, true, main -> ArticlePathsKt.toReplyList(main, 501L, "http://m.example/501", 7L, "http://127.0.0.1:9/7.jpg", true, 0),
                ArticleReplyListActivity.class, "article_vsmrv_reply_list", "尾灯好看");
        // The article-level comment, which has no pid, does not appear in the picture's list.
        assertNull(NewsViews.row(list, "这车不错"));

        // Two seeded comments plus one sent gives count 3, and the stored record carries pid 7.
        assertEquals("7", send(harness, harness.view("article_reply_actv_write_reply"), "颜色也好", "articleComments", 3).get("pid").getAsString());
        assertTrue(harness.runUntil(() -> NewsViews.row(list, "颜色也好") != null, 3000));
    }
}
