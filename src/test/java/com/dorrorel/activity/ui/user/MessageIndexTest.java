package com.dorrorel.activity.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.dorrorel.activity.R;
import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/** The me tab's messages open the message centre on the replies to the user, and showing them reads them; a reply in a debate, on a video, on a feed post or in a forum thread is answered from there; a conversation of the letters is deleted; the notices read before show in the history. */
@RunWith(RobolectricTestRunner.class)
public class MessageIndexTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void showsTheRepliesAndReadsThem() {
        Store store = harness.store();
        store.put("messages", "[{\"uid\":\"7\",\"kind\":\"reply\",\"item\":{\"id\":51,\"uid\":8,\"username\":\"racer\","
                + "\"content\":\"Nice wheels\",\"pcontent\":\"My new rims\",\"datetime\":\"12-14\",\"type\":1}}]");
        harness.signedIn("7", "driver");
        openMessageCentre();
        assertTrue(harness.runUntil(() -> harness.texts().contains("Nice wheels"), 5000));
        assertTrue(store.list("messages").get(0).getAsJsonObject().get("read").getAsBoolean());
    }

    /** A reply quoting a comment that was blocked shows the blocked notice in place of the comment. */
    @Test
    public void showsABlockedQuoteAsBlocked() {
        harness.store().put("messages", "[{\"uid\":\"7\",\"kind\":\"reply\",\"item\":{\"id\":56,\"uid\":8,\"username\":\"racer\","
                + "\"content\":\"Rude words\",\"datetime\":\"12-14\",\"type\":1,\"quote\":1,\"quoteIsDel\":1}}]");
        harness.signedIn("7", "driver");
        openMessageCentre();
        assertTrue(harness.runUntil(() -> harness.texts().contains("racer"), 5000));
        assertTrue(harness.texts().toString(), harness.texts().contains("该评论已被屏蔽") && !harness.texts().contains("Rude words"));
    }

    /** The delete button behind a quoting reply's row is as high as the row from its first showing on. */
    @Test
    public void sizesTheDeleteButtonOfAQuotingReply() {
        harness.store().put("messages", "[{\"uid\":\"7\",\"kind\":\"reply\",\"item\":{\"id\":57,\"uid\":8,\"username\":\"racer\","
                + "\"content\":\"Nice wheels\",\"datetime\":\"12-14\",\"type\":1,\"quote\":1}}]");
        harness.signedIn("7", "driver");
        openMessageCentre();
        assertTrue(harness.runUntil(() -> harness.texts().contains("Nice wheels"), 5000));
        View delete = harness.view("btn_delete");
        assertEquals(((View) delete.getParent()).getHeight(), delete.getHeight());
    }

    /** Answering a reply in a debate from the message centre adds the answer to the debate's comments, on the user's side. */
    @Test
    public void answersInADebate() {
        Store store = harness.store();
        store.put("attitudeDetails", "[{\"xid\":501,\"info\":{\"title\":\"电车该不该买\",\"positiveSide\":1,\"negativeSide\":0}}]");
        store.put("messages", "[{\"uid\":\"7\",\"kind\":\"reply\",\"item\":{\"id\":52,\"uid\":8,\"username\":\"racer\",\"content\":\"我选该买\","
                + "\"datetime\":\"12-14\",\"type\":6,\"replyId\":9,\"xid\":501,\"isPositiveSide\":true}}]");
        harness.signedIn("7", "driver", user -> user.setIcon(""));
        openMessageCentre();
        assertTrue(harness.runUntil(() -> harness.texts().contains("我选该买"), 5000));

        harness.view("btn_reply").performClick();
        harness.run(300);
        View box = harness.view("pv");
        ((EditText) box.findViewById(R.id.et_content)).setText("同意");
        box.findViewById(R.id.tv_send).performClick();
        assertTrue(harness.runUntil(() -> store.list("attitudeComments").size() == 1, 5000));
        assertEquals(1, store.find("attitudeComments", "content", "同意").get("type").getAsInt());
    }

    /** Replies to the user's comments on a video and on a feed post are answered from the message centre: each answer joins its comment. */
    @Test
    public void answersCommentsOnAVideoAndOnAFeedPost() {
        Store store = harness.store();
        store.put("xbbs", "[{\"xid\":301}]");
        store.put("xbbComments", "[{\"commentId\":1,\"xbbid\":\"301\",\"content\":\"Clean build\",\"userId\":\"8\",\"userName\":\"racer\"}]");
        store.put("articleComments", "[{\"newsId\":\"401\",\"commentId\":\"1\",\"userId\":\"8\",\"userName\":\"racer\",\"content\":\"Great drift\"}]");
        store.put("messages", "[{\"uid\":\"7\",\"kind\":\"reply\",\"item\":{\"id\":53,\"uid\":8,\"username\":\"racer\",\"content\":\"Clean build\","
                + "\"datetime\":\"12-14\",\"type\":1,\"replyId\":1,\"xbbId\":301}},"
                + "{\"uid\":\"7\",\"kind\":\"reply\",\"item\":{\"id\":54,\"uid\":8,\"username\":\"racer\",\"content\":\"Great drift\","
                + "\"datetime\":\"12-13\",\"type\":3,\"replyId\":1,\"xtvId\":401}}]");
        harness.signedIn("7", "driver");
        openMessageCentre();
        assertTrue(harness.runUntil(() -> harness.texts().contains("Great drift"), 5000));

        answer(0, "pv", "Cheers");
        assertTrue(harness.runUntil(() -> store.find("articleComments", "content", "Cheers") != null, 5000));
        assertEquals("401 1", store.find("articleComments", "content", "Cheers").get("newsId").getAsString() + " "
                + store.find("articleComments", "content", "Cheers").get("parentId").getAsString());
        answer(1, "pv", "Thanks");
        assertTrue(harness.runUntil(() -> store.find("xbbComments", "content", "Thanks") != null, 5000));
        assertEquals(1, store.find("xbbComments", "content", "Thanks").get("thread").getAsInt());
    }

    /** A reply in a forum post's thread is answered from the message centre as a reply to the post, quoting its floor. */
    @Test
    public void answersInAForumThread() {
        Store store = harness.store();
        store.put("posts", "[{\"_id\":501,\"forumId\":12,\"title\":\"Lost in the mountains\"}]");
        store.put("postReplies", "[]");
        store.put("messages", "[{\"uid\":\"7\",\"kind\":\"reply\",\"item\":{\"id\":55,\"uid\":8,\"username\":\"racer\",\"content\":\"Take the north road\","
                + "\"datetime\":\"12-14\",\"type\":4,\"replyId\":3,\"tid\":501}}]");
        harness.signedIn("7", "driver");
        openMessageCentre();
        assertTrue(harness.runUntil(() -> harness.texts().contains("Take the north road"), 5000));

        answer(0, "post_detail_ptv_reply", "Thanks, will do");
        assertTrue(harness.runUntil(() -> store.list("postReplies").size() == 1, 5000));
        com.google.gson.JsonObject reply = store.list("postReplies").get(0).getAsJsonObject();
        assertEquals("501 3", reply.get("tid").getAsString() + " " + reply.get("quoteId").getAsString());
        assertTrue(reply.get("content").getAsString().contains("Thanks, will do"));
    }

    /** The signed-in user opens the message centre from the "me" tab. */
    private void openMessageCentre() {
        harness.main(NavigationActivity.PAGE_PERSONAL);
        harness.view("rl_message_container").performClick();
        assertNotNull(harness.followTo(MessageIndexActivity.class, 2000));
    }

    /** Touches "reply" on the message centre's row at the position (newest first) and sends the answer in the reply box that opens. */
    private void answer(int position, String box, String answer) {
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) harness.view("rv");
        list.scrollToPosition(position);
        harness.run(100);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btn_reply).performClick();
        harness.run(300);
        View editor = harness.view(box);
        ((EditText) editor.findViewById(R.id.et_content)).setText(answer);
        editor.findViewById(R.id.tv_send).performClick();
    }

    @Test
    public void deletesAConversationOfTheLetters() {
        Store store = harness.store();
        store.put("letters", "[{\"detailId\":1,\"msgId\":7000008,\"from\":\"8\",\"to\":\"7\",\"content\":\"Track day on Sunday?\",\"timeNum\":1700000000}]");
        store.put("messages", "[{\"uid\":\"7\",\"kind\":\"letter\",\"item\":{\"msgId\":7000008,\"uid\":8,\"name\":\"racer\","
                + "\"content\":\"Track day on Sunday?\",\"time\":\"1700000000\",\"newCount\":1}}]");
        harness.signedIn("7", "driver");
        openMessageCentre();
        harness.shown("私信").performClick();
        assertTrue(harness.runUntil(() -> harness.texts().contains("Track day on Sunday?"), 5000));

        harness.view("btn_delete").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(harness.runUntil(() -> store.list("messages").size() == 0 && !harness.texts().contains("Track day on Sunday?"), 5000));
    }

    @Test
    public void showsTheNoticesReadBeforeInTheHistory() {
        harness.store().put("messages", "[{\"uid\":\"7\",\"kind\":\"system\",\"read\":true,\"item\":{\"id\":61,\"username\":\"service\","
                + "\"content\":\"Your post was featured\",\"datetime\":\"12-14\"}}]");
        harness.signedIn("7", "driver");
        openMessageCentre();
        harness.shown("系统通知").performClick();
        harness.run(200);

        harness.shown("历史通知").performClick();
        assertNotNull(harness.followTo(com.dorrorel.activity.ui.base.FragmentContainerActivity.class, 2000));
        assertTrue(harness.runUntil(() -> harness.texts().contains("Your post was featured"), 5000));
    }
}
