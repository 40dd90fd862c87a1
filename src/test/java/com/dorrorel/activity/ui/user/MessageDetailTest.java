/*
 * Seeds a follow of user 8 by user 7, an update by 8 and one letter from 8 to 7. It then opens 8's
 * home page from the personal page's updates, and its message row opens the chat. The test waits
 * for the stored letter to show, sends a typed one, and checks the second stored letter's
 * recipient and content. It then long-presses the first letter and picks the last menu option and
 * the first report reason, which must reach the store as a report against user 8.
 */
package com.dorrorel.activity.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/** A user's home page opens the private chat with them: their letter shows, one written is sent and shown, and the writer is reported. */
@RunWith(RobolectricTestRunner.class)
public class MessageDetailTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void showsTheLettersAndSendsOne() {
        Store store = harness.store();
        store.put("follows", "[{\"uid\":\"7\",\"fuid\":\"8\"}]");
        store.put("updates", "[{\"uid\":\"8\",\"name\":\"racer\",\"content\":\"New exhaust fitted\",\"time\":5,\"type\":1,\"id\":\"31\"}]");
        store.put("letters", "[{\"detailId\":1,\"msgId\":7000008,\"from\":\"8\",\"to\":\"7\",\"content\":\"Track day on Sunday?\",\"timeNum\":1700000000}]");
        harness.signedIn("7", "driver");
        harness.main(NavigationActivity.PAGE_PERSONAL);
        store.list("users").add(new JsonParser().parse("{\"uid\":\"8\",\"uname\":\"racer\"}"));
        assertTrue(harness.runUntil(() -> harness.shown("racer") != null, 5000));
        harness.shown("racer").performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));

        harness.view("rl_message").performClick();
        assertNotNull(harness.followTo(MessageDetailActivity.class, 2000));
        assertTrue(harness.runUntil(() -> harness.texts().contains("Track day on Sunday?"), 5000));

        ((EditText) harness.view("et")).setText("Count me in");
        harness.view("tv_send").performClick();
        // The wait needs both the store and the screen: the letters list grows to two, and the
        // sent text appears in the chat.
        assertTrue(harness.runUntil(() -> store.list("letters").size() == 2 && harness.texts().contains("Count me in"), 5000));
        // Index 1 is the letter just sent, which follows the seeded one.
        JsonObject sent = store.list("letters").get(1).getAsJsonObject();
        assertEquals("8", sent.get("to").getAsString());
        assertEquals("Count me in", sent.get("content").getAsString());

        harness.shown("Track day on Sunday?").performLongClick(); // the writer reported
        harness.run(200);
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The last position is taken because the report option comes after the copy option in the
        // long-press menu.
        options.performItemClick(null, options.getCount() - 1, 0); // 举报, after 复制
        RecyclerView reasons = (RecyclerView) harness.view("rv_report");
        // The reasons list fills later, so the wait needs it shown with at least one row before
        // the first row is tapped.
        assertTrue(harness.runUntil(() -> reasons.isShown() && reasons.getChildCount() > 0, 2000));
        reasons.getChildAt(0).performClick();
        assertTrue(harness.runUntil(() -> store.find("letterReports", "reportUid", "8") != null, 5000));
        assertEquals("垃圾广告", store.find("letterReports", "reportUid", "8").get("reason").getAsString());
    }
}
