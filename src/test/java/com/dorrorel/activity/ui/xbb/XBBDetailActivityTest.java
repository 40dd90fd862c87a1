/*
 * Seeds post 9 and its comments in the backend store, then opens the post through the app's link
 * on top of the main screen. The first test checks the post's texts around its picture and an
 * existing comment, then sends a comment from the reply box. The second test praises a comment and
 * takes the praise back, then opens that comment's reply thread. openPost must run before any view
 * lookup, because it signs the user in, sets the city and starts the navigation screen. commentRow
 * maps the visible comment text to its list row.
 */
package com.dorrorel.activity.ui.xbb;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Store;

/** A feed post's link shows the post (its texts around a picture) and its comments; a comment written in its reply box is kept by the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class XBBDetailActivityTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void showsThePostAndKeepsAComment() {
        Store store = harness.store();
        // The post's blocks are text, picture, text; the test waits only on the two texts and the
        // comment, so the picture's loading is never checked.
        store.put("xbbs", "[{\"xid\":9,\"uid\":8,\"username\":\"racer\",\"type\":12,\"title\":\"Track day\","
                        + "\"list\":[{\"type\":\"text\",\"text\":\"Lapped the ring twice\"},"
                        + "{\"type\":\"pic\",\"picture\":\"http://127.0.0.1:9/7.jpg\",\"width\":800,\"height\":600},"
                        + "{\"type\":\"text\",\"text\":\"Back next month\"}]}]")
                .put("xbbComments", "[{\"commentId\":1,\"xbbid\":\"9\",\"content\":\"Nice lines\",\"userId\":\"5\",\"userName\":\"fan\",\"icon\":\"\",\"time\":\"1分钟前\"}]");
        openPost(harness);
        // On failure, the assert message prints every visible text.
        assertTrue(harness.texts().toString(), harness.runUntil(() -> harness.texts().contains("Lapped the ring twice")
                && harness.texts().contains("Back next month") && harness.texts().contains("Nice lines"), 5000));

        harness.view("text_reply").performClick();
        // The reply box is found first and its children are looked up by id inside it, so
        // et_content and tv_send come from this box.
        View box = harness.view("ptv");
        ((EditText) box.findViewById(com.dorrorel.activity.R.id.et_content)).setText("See you there");
        box.findViewById(com.dorrorel.activity.R.id.tv_send).performClick();
        // A stored comment with this content shows the send reached the backend.
        assertTrue(harness.runUntil(() -> store.find("xbbComments", "content", "See you there") != null, 5000));
    }

    /** A comment's praise toggles; a reply under it opens the comment's thread with its replies. */
    @Test
    public void commentPraiseTogglesAndItsThreadOpens() {
        Store store = harness.store();
        // Comment 2 has "thread":1, which makes it a reply under comment 1; this reply is the
        // child tapped later.
        store.put("xbbs", "[{\"xid\":9,\"uid\":8,\"username\":\"racer\",\"type\":12,\"title\":\"Track day\",\"list\":[]}]")
                .put("xbbComments", "[{\"commentId\":1,\"xbbid\":\"9\",\"content\":\"Nice lines\",\"userId\":\"5\",\"userName\":\"fan\",\"icon\":\"\"},"
                        + "{\"commentId\":2,\"xbbid\":\"9\",\"thread\":1,\"content\":\"Agreed\",\"userId\":\"6\",\"userName\":\"pal\",\"icon\":\"\"}]");
        openPost(harness);
        assertTrue(harness.texts().toString(), harness.runUntil(() -> harness.shown("Nice lines") != null, 5000));
        // The row is looked up afresh for each tap instead of being held in a variable.
        commentRow(harness).findViewById(com.dorrorel.activity.R.id.xbb_cl_praise_count).performClick();
        // The first tap stores a praise for comment 1.
        assertTrue(harness.runUntil(() -> store.find("xbbCommentPraises", "commentId", "1") != null, 5000));
        harness.run(300);
        // A second tap on the same count withdraws the praise, which empties the praise list.
        commentRow(harness).findViewById(com.dorrorel.activity.R.id.xbb_cl_praise_count).performClick();
        assertTrue(harness.runUntil(() -> store.list("xbbCommentPraises").size() == 0, 5000));

        // This wait lets the removal settle before the reply row is tapped.
        harness.run(300);
        ((ViewGroup) commentRow(harness).findViewById(com.dorrorel.activity.R.id.reply_list_item_group)).getChildAt(0).performClick();
        // Tapping comment 2's preview inside the reply group opens the reply detail screen.
        assertNotNull(harness.followTo(XBBDetailReplyDetailActivity.class, 2000));
        assertTrue(harness.texts().toString(), harness.runUntil(() -> harness.texts().contains("Agreed"), 5000));
    }

    /** The comment list's row showing "Nice lines". */
    private static View commentRow(StartHarness harness) {
        View row = harness.shown("Nice lines");
        // Walks up the parents until the list's direct child, which is the row. This relies on the
        // text sitting inside the RecyclerView.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** User 7, signed in, opens feed post 9 by its link. */
    private static void openPost(StartHarness harness) {
        // The icon is set to an empty string.
        harness.signedIn("7", "driver", user -> user.setIcon(""));
        harness.usedCity(1, "北京", 1, "北京");
        // The main screen starts first so that the link's screen opens above it.
        harness.start(new Intent(Intent.ACTION_MAIN).setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        // The link's id and uid select post 9 by author 8, matching the seeded post.
        harness.start(new Intent(Intent.ACTION_VIEW, Uri.parse("appxcar://m.dorrorel.com.cn.home?action=xbbdetail&id=9&uid=8")));
        assertNotNull(harness.followTo(XBBDetailActivity.class, 2000));
    }
}
