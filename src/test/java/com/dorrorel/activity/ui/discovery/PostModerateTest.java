/*
 * Robolectric tests of the moderator tools on a post page, run against a JSON Store through a
 * StartHarness. openPostAsModerator seeds two forums, a post and move reasons, opens the post
 * page, feeds the web view the script's load report naming the reader a moderator, then opens the
 * "more" panel's moderator entry. From there the tests fill forms whose pickers open as
 * SlideActivity drawers, wait for them to close with slideClosed, and check what the store holds
 * after submit. The row helpers find a list row by its shown text so a drawer entry can be
 * clicked.
 */
package com.dorrorel.activity.ui.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.base.SlideActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/** A forum's moderator moves a post from the post page's "more" panel to another forum. */
@RunWith(RobolectricTestRunner.class)
public class PostModerateTest {
    /**
     * A new harness and store for each test method.
     */
    private final StartHarness harness = new StartHarness();

    /**
     * Runs after every test, failing ones included.
     */
    @After
    public void close() {
        harness.close();
    }

    /** Signs in user 7, moderator of forum 12 (post 501), and opens the post's page as its link does. */
    private Store openPostAsModerator(boolean essence) {
        Store store = harness.store();
        // Forum 12 lists user 7 as its moderator; forum 13 is the target a post is moved to.
        store.put("forums", "[{\"forumId\":12,\"forumName\":\"Sedans\",\"category\":\"Cars\",\"moderators\":[{\"moderatorUid\":7}]},"
                + "{\"forumId\":13,\"forumName\":\"Road trips\",\"category\":\"Travel\"}]");
        // The essence flag becomes digest 1 or 0, the field the essence tests read back.
        store.put("posts", "[{\"_id\":501,\"forumId\":12,\"title\":\"Lost in the mountains\",\"digest\":" + (essence ? 1 : 0) + "}]");
        // The reasons the move form's reason drawer lists.
        store.put("moveReasons", "[\"Wrong forum\",\"Advertising\"]");
        // Opens the post page through the helper of PostDetailActivityTest.
        PostDetailActivityTest.openPost(harness);
        // The page's script reports the loaded post: the reader moderates its forum.
        WebView page = (WebView) harness.view("hfwv_observable_web_view");
        // Calling the web view client's URL hook directly stands in for the page script's appxcar
        // call: action onLoadSuccess with URL-encoded JSON saying the reader is a moderator,
        // whether the post is essence, and forum 12.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "appxcar://m.dorrorel.com.cn?action=onLoadSuccess&unique=u1&callback=cb&param="
                + Uri.encode("{\"isModerator\":true,\"isEssence\":" + essence + ",\"forumId\":12,\"currentPage\":1,\"totalPage\":1,\"authorId\":8}"));
        // Lets the page handle the report before its menu is used.
        harness.run(100);
        // "more" in the toolbar, then the panel's moderator entry.
        shadowOf(harness.current()).clickMenuItem(harness.current().getResources().getIdentifier("action_further_action", "id", "com.dorrorel.bbs"));
        harness.run(100);
        // The moderator entry of the "more" panel, which shows the move and essence entries used
        // by the tests.
        harness.view("fai_moderator").performClick();
        harness.run(100);
        return store;
    }

    @Test
    public void movesThePostToTheChosenForum() {
        // A post not marked essence.
        Store store = openPostAsModerator(false);
        harness.view("view_move_post").performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        // Nothing is sent before a target forum is chosen.
        harness.view("btn_submit").performClick();
        harness.run(100);
        // An empty submit must stop at the form with the message asking for a target forum.
        assertTrue(harness.texts().contains("请选择目标论坛"));

        harness.view("rl_target").performClick();
        assertNotNull(harness.followTo(SlideActivity.class, 2000));
        // The forum drawer loads its rows; waits up to 5000 ms for forum 13's row.
        assertTrue(harness.runUntil(() -> row("Road trips") != null, 5000));
        row("Road trips").performClick();
        assertTrue(slideClosed());

        harness.view("rl_reason").performClick();
        assertNotNull(harness.followTo(SlideActivity.class, 2000));
        assertTrue(harness.runUntil(() -> row("Advertising") != null, 5000));
        // The click goes to the rl_reason view inside the row rather than to the row itself.
        row("Advertising").findViewById(com.dorrorel.activity.R.id.rl_reason).performClick();
        assertTrue(slideClosed());

        // The chosen forum's name is shown on the form.
        assertEquals("Road trips", ((TextView) harness.view("tv_target")).getText().toString());
        // A refused move leaves the form open with the backend's message; sent again, it goes through.
        com.google.gson.JsonElement forums = store.get("forums").deepCopy();
        // Index 1 is forum 13; the test relies on this list being the stored one, so the target
        // forum is gone when the move is sent.
        store.list("forums").remove(1);
        harness.view("btn_submit").performClick();
        assertTrue(harness.runUntil(() -> harness.texts().contains("该论坛不存在"), 5000));
        // After the refusal the form is still the current screen.
        assertTrue(harness.current() instanceof FragmentContainerActivity);
        store.put("forums", forums);
        harness.view("btn_submit").performClick();
        // Sent again with forum 13 back, the form closes to the post page.
        assertTrue(harness.runUntil(() -> harness.current() instanceof PostDetailActivity, 5000));
        // The stored forum id is read as a string, so the number 13 compares as "13".
        assertEquals("13", store.find("posts", "_id", "501").get("forumId").getAsString());
        assertEquals("Advertising", store.find("postMoves", "tid", "501").get("reason").getAsString());
        // Only one move is recorded: the refused one left no entry.
        assertEquals(1, store.list("postMoves").size());
    }

    @Test
    public void addsAndRemovesTheEssenceMark() {
        Store store = openPostAsModerator(false);
        harness.view("view_essence").performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        // Waits up to 10 s for the essence form to become visible.
        assertTrue(harness.runUntil(() -> harness.view("ll_essence_form").getVisibility() == View.VISIBLE, 10000));
        // The category comes from the app's two-level list: a group, then one of its categories.
        harness.view("tv_essence_category").performClick();
        assertNotNull(harness.followTo(SlideActivity.class, 2000));
        assertTrue(harness.runUntil(() -> row("游记") != null, 5000));
        // Picking a group opens a second drawer with that group's categories.
        row("游记").performClick();
        assertNotNull(harness.followTo(SlideActivity.class, 2000));
        assertTrue(harness.runUntil(() -> row("摄影") != null, 5000));
        row("摄影").performClick();
        // Both drawers must be gone before the chosen category is read.
        assertTrue(slideClosed());
        assertEquals("摄影", ((TextView) harness.view("tv_essence_category")).getText().toString());
        harness.view("btn_essence_submit").performClick();
        assertTrue(harness.runUntil(() -> harness.current() instanceof PostDetailActivity, 5000));
        // The stored post now carries digest 1.
        assertEquals(1, store.find("posts", "_id", "501").get("digest").getAsInt());

        // An essence post asks before the mark goes.
        harness.close();
        // Reopened with digest 1 and the script reporting the post as essence.
        openPostAsModerator(true);
        harness.view("view_essence").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirmed, the post's digest goes back to 0.
        assertTrue(harness.runUntil(() -> store.find("posts", "_id", "501").get("digest").getAsInt() == 0, 5000));
    }

    /** The drawer page slides out over the frames the screen draws, and ends when it is closed. */
    private boolean slideClosed() {
        // At most 40 rounds of 50 ms each, about 2 s, ending early once the drawer is no longer
        // current.
        for (int i = 0; i < 40 && harness.current() instanceof SlideActivity; i++) {
            View screen = harness.current().getWindow().getDecorView();
            // The bitmap is sized to the decor view, so the screen must already have a non-zero
            // size; createBitmap rejects a zero width or height.
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
            harness.run(50);
        }
        // True only if the drawer is no longer the current activity.
        return !(harness.current() instanceof SlideActivity);
    }

    /** The list row of the current screen showing the text, or null. */
    private View row(String text) {
        // Searches the whole window of the current screen, drawer or form.
        return row(harness.current().getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search: the first TextView whose text matches decides its branch, and null lets
     * the search go on to the next children.
     */
    private static View row(View view, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View row = view;
            // Climbs to the view whose parent is the RecyclerView, the row itself.
            while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            // A matching text outside any list, such as a title or label, gives null rather than a
            // row.
            return row.getParent() instanceof RecyclerView ? row : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are searched in order, so with two matching rows the earlier one in the
                // tree is returned.
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // No match anywhere under this view.
        return null;
    }
}
