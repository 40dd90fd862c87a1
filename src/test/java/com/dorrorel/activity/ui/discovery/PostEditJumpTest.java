package com.dorrorel.activity.ui.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/** The author's "modify" on a published post or on his reply loads it into the editor, and sending saves the edit. */
@RunWith(RobolectricTestRunner.class)
public class PostEditJumpTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
        PostDraftsTest.session().getDraftDao().deleteAll(); // the database helper outlives the test
    }

    /** Signs in user 7 and starts the app; the forum holds post 501 of the author given. */
    private NavigationActivity start(Store store, String author) {
        store.put("forums", "[{\"forumId\":12,\"forumName\":\"Touring\"}]")
                .put("posts", "[{\"_id\":501,\"forumId\":12,\"uid\":\"" + author + "\",\"title\":\"Alpine loop\",\"content\":\"Four passes\"}]");
        // Signed in today already, so the daily sign box doesn't open over the pages when its answer comes.
        harness.signedIn("7", "driver", entity -> entity.setLastSignDay(new GregorianCalendar().get(Calendar.DAY_OF_MONTH)));
        harness.usedCity(1, "北京", 1, "北京");
        return (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
    }

    @Test
    public void theAuthorsEditReplacesThePost() {
        Store store = harness.store();
        NavigationActivity main = start(store, "7");

        // What the "modify" entry of the author's own post calls.
        PostEditJumpFragmentKt.PostEditJumpOpen(main, 501L, 0, 1, true, "", "");
        // Its jump page loads the post's edit data and hands it to the editor.
        PublishActivity editor = harness.followTo(PublishActivity.class, 5000);
        assertNotNull(editor);
        harness.run(500);
        EditText title = (EditText) harness.view("et_title");
        assertEquals("Alpine loop", title.getText().toString());

        title.setText("Alpine loop in June");
        shadowOf(editor).clickMenuItem(com.dorrorel.activity.R.id.menu_send);
        harness.run(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(harness.runUntil(() -> "Alpine loop in June".equals(store.find("posts", "_id", "501").get("title").getAsString()), 5000));
        assertEquals(1, store.list("posts").size());
    }

    @Test
    public void theAuthorsEditReplacesHisReply() {
        Store store = harness.store();
        NavigationActivity main = start(store, "8");
        store.put("postReplies", "[{\"tid\":501,\"pid\":3,\"uid\":\"7\",\"userName\":\"driver\",\"content\":\"[textcard]Take the north road[/textcard]\"}]");

        // What the post page's script asks for on the author's own reply (floor 3): its editor, not the post's.
        PostEditJumpFragmentKt.PostEditJumpOpen(main, 501L, 3, 1, false, "Alpine loop", "");
        PublishActivity editor = harness.followTo(PublishActivity.class, 5000);
        assertNotNull(editor);
        harness.run(500);
        harness.shown("Take the north road").performClick();
        EditText text = (EditText) harness.view("editor");
        // An emptied reply is not sent: the editor says why.
        text.setText("");
        shadowOf(editor).clickMenuItem(com.dorrorel.activity.R.id.menu_send);
        assertTrue(harness.runUntil(() -> harness.texts().contains("内容不能为空"), 1000));
        assertFalse(harness.texts().contains("确定发布吗？"));
        harness.run(500);
        text.setText("Take the south road");
        shadowOf(editor).clickMenuItem(com.dorrorel.activity.R.id.menu_send);
        harness.run(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(harness.runUntil(() -> "[textcard]Take the south road[/textcard]".equals(
                store.find("postReplies", "pid", "3").get("content").getAsString()), 5000));
        assertEquals(1, store.list("postReplies").size());
    }

    @Test
    public void anEditKeptInTheDraftBoxIsOfferedFirst() {
        NavigationActivity main = start(harness.store(), "7");
        PostDraftsTest.keep("Alpine loop, kept", 0, 501);
        PostEditJumpFragmentKt.PostEditJumpOpen(main, 501L, 0, 1, true, "", "");
        assertNotNull(harness.followTo(PostEditJumpActivity.class, 1000));
        assertTrue(harness.runUntil(() -> harness.texts().contains("此内容已有草稿，是否重新编辑并替换原草稿"), 5000));

        // "No": the kept edit goes on instead of the published post.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNotNull(harness.followTo(PublishActivity.class, 3000));
        harness.run(500);
        assertEquals("Alpine loop, kept", ((EditText) harness.view("et_title")).getText().toString());
    }

    @Test
    public void anotherUsersPostOrReplyIsNotOpenedForEditing() {
        NavigationActivity main = start(harness.store(), "8");
        harness.store().put("postReplies", "[{\"tid\":501,\"pid\":2,\"uid\":\"8\",\"content\":\"[textcard]Mine[/textcard]\"}]");
        PostEditJumpFragmentKt.PostEditJumpOpen(main, 501L, 0, 1, true, "", "");
        assertNotNull(harness.followTo(PostEditJumpActivity.class, 500));
        assertTrue(harness.runUntil(() -> harness.texts().contains("只能编辑自己的帖子"), 3000));
        // The page closes after showing why, and no editor opens.
        assertTrue(harness.runUntil(() -> harness.current() == main, 3000));
        assertNull(harness.followTo(PublishActivity.class, 500));

        PostEditJumpFragmentKt.PostEditJumpOpen(main, 501L, 2, 1, false, "Alpine loop", "");
        assertNotNull(harness.followTo(PostEditJumpActivity.class, 500));
        assertTrue(harness.runUntil(() -> harness.texts().contains("只能编辑自己的回复"), 3000));
        assertTrue(harness.runUntil(() -> harness.current() == main, 3000));
        assertNull(harness.followTo(PublishActivity.class, 500));
    }
}
