package com.dorrorel.activity.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.dorrorel.activity.R;
import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

/** G5: the me tab's messages open the message centre on the replies to the user, and showing them reads them. */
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
        harness.main(NavigationActivity.PAGE_PERSONAL);

        harness.view("rl_message_container").performClick();
        assertNotNull(harness.followTo(MessageIndexActivity.class, 2000));
        assertTrue(harness.runUntil(() -> harness.texts().contains("Nice wheels"), 5000));
        assertTrue(store.list("messages").get(0).getAsJsonObject().get("read").getAsBoolean());
    }

    /** Answering a reply in a debate from the message centre adds the answer to the debate's comments, on the user's side. */
    @Test
    public void answersInADebate() {
        Store store = harness.store();
        store.put("attitudeDetails", "[{\"xid\":501,\"info\":{\"title\":\"电车该不该买\",\"positiveSide\":1,\"negativeSide\":0}}]");
        store.put("messages", "[{\"uid\":\"7\",\"kind\":\"reply\",\"item\":{\"id\":52,\"uid\":8,\"username\":\"racer\",\"content\":\"我选该买\","
                + "\"datetime\":\"12-14\",\"type\":6,\"replyId\":9,\"xid\":501,\"isPositiveSide\":true}}]");
        harness.signedIn("7", "driver", user -> user.setIcon(""));
        harness.main(NavigationActivity.PAGE_PERSONAL);
        harness.view("rl_message_container").performClick();
        assertNotNull(harness.followTo(MessageIndexActivity.class, 2000));
        assertTrue(harness.runUntil(() -> harness.texts().contains("我选该买"), 5000));

        harness.view("btn_reply").performClick();
        harness.run(300);
        View box = harness.view("pv");
        ((EditText) box.findViewById(R.id.et_content)).setText("同意");
        box.findViewById(R.id.tv_send).performClick();
        assertTrue(harness.runUntil(() -> store.list("attitudeComments").size() == 1, 5000));
        assertEquals(1, store.find("attitudeComments", "content", "同意").get("type").getAsInt());
    }
}
