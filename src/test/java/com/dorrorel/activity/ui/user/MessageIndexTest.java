package com.dorrorel.activity.ui.user;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
}
