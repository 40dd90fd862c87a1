/*
 * Robolectric tests of the post editor, PublishActivity, reached from forum 12's post list through
 * a StartHarness with a JSON Store backend. openEditor opens the forum link, taps the list's
 * floating button and the post entry, and returns the editor; write fills the title and first
 * paragraph, and send taps send and confirms the dialog. The tests then check what the store holds
 * after publishing, or how the vote and event parts of the editor behave.
 */
package com.dorrorel.activity.ui.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dorrorel.activity.StartHarness;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Store;

/** From a forum's post list, a new post is written and sent; the background upload publishes it in that forum. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PublishActivityTest {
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

    @Test
    public void postWrittenInAForumIsPublishedThere() {
        Store store = harness.store();
        PublishActivity editor = openEditor(harness);

        write("Alpine loop in June", "Four passes in one day");
        send(editor);
        // The post is published by the background upload, so the test waits up to 5000 ms for it
        // in the store.
        assertTrue(harness.runUntil(() -> store.find("posts", "title", "Alpine loop in June") != null, 5000));
    }

    /** A vote post is published with the choices the user made in its vote paragraph: multiple choice, result public. */
    @Test
    public void votePostIsPublishedWithTheUsersChoices() {
        Store store = harness.store();
        PublishActivity editor = openEditor(harness);
        write("Which pass first?", "Both in one day");
        // Switches the editor to a vote post, which shows the vote option list.
        harness.view("view_type_vote").performClick();
        harness.run(500);
        // Its first two children are the two option rows the vote starts with.
        RecyclerView options = (RecyclerView) harness.view("rv_vote");
        ((EditText) options.getChildAt(0).findViewById(com.dorrorel.activity.R.id.eet_vote_item_info)).setText("Stelvio");
        ((EditText) options.getChildAt(1).findViewById(com.dorrorel.activity.R.id.eet_vote_item_info)).setText("Furka");
        // The multiple-choice option.
        harness.view("rb_vote_type_double").performClick();
        // The option that makes the result public.
        harness.view("rb_vote_result_yes").performClick();
        send(editor);
        assertTrue(harness.runUntil(() -> store.find("posts", "title", "Which pass first?") != null, 5000));
        JsonObject post = store.find("posts", "title", "Which pass first?");
        // Both values are joined into one string, so a failure shows them together; the stored
        // fields must each be 2.
        assertEquals("multiple 2, visible 2", "multiple " + post.get("multiple") + ", visible " + post.get("visible"));
    }

    /** "Add an option" tells the option list of a third row inserted under the vote's two options. */
    @Test
    public void addedVoteOptionIsInsertedBelowTheOthers() {
        openEditor(harness);
        harness.view("view_type_vote").performClick();
        harness.run(500);
        // Records each notice the option list's adapter sends.
        List<String> told = new ArrayList<>();
        ((RecyclerView) harness.view("rv_vote")).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int start, int count) {
                told.add("changed " + start);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                told.add("inserted " + start);
            }
        });
        harness.view("rl_add_more").performClick();
        harness.run(500);
        // Exactly one insert, at position 2 below options 0 and 1, and no change notice for the
        // existing rows.
        assertEquals(Arrays.asList("inserted 2"), told);
        // Three option rows are laid out after the insert.
        assertEquals(3, ((RecyclerView) harness.view("rv_vote")).getChildCount());
    }

    /** An event post's type is picked from the backend's event types. */
    @Test
    public void eventPostOffersTheBackendsEventTypes() {
        // One category holding one event type, ptyId 4, named "Road trip".
        harness.store().put("postClassifies", "[{\"categoryId\":1,\"categoryList\":[{\"ptyId\":4,\"name\":\"Road trip\"}]}]");
        openEditor(harness);
        // Switches the editor to an event post.
        harness.view("view_type_activity").performClick();
        harness.run(500);
        harness.view("tv_activity_type").performClick();
        // The type list must show the backend's type name, waiting up to 5000 ms.
        assertTrue(harness.texts().toString(), harness.runUntil(() -> harness.texts().contains("Road trip"), 5000));
    }

    /** Writes the post's title and the text of its first paragraph. */
    private void write(String title, String text) {
        ((EditText) harness.view("et_title")).setText(title);
        // Tapping the content area opens the paragraph editor; the wait lets the "editor" view
        // appear before it is filled.
        harness.view("text_content").performClick();
        harness.run(300);
        ((EditText) harness.view("editor")).setText(text);
    }

    /** Sends the post and confirms it. */
    private void send(PublishActivity editor) {
        shadowOf(editor).clickMenuItem(com.dorrorel.activity.R.id.menu_send);
        // Lets the confirm dialog show, so getLatestDialog returns it.
        harness.run(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** User 7 opens the editor from forum 12's post list. */
    private static PublishActivity openEditor(StartHarness harness) {
        harness.store().put("forums", "[{\"forumId\":12,\"forumName\":\"Touring\"}]");
        // Opens the forum link through the helper of PostDetailActivityTest.
        PostDetailActivityTest.openLink(harness, "action=forumlist&id=12&name=Touring");
        assertNotNull(harness.followTo(PostListActivity.class, 2000));
        // The floating button inside the snack layout opens the choices that include tv_post.
        harness.view("cl_snack_layout").findViewById(com.dorrorel.activity.R.id.fac).performClick();
        harness.run(500);
        harness.view("tv_post").performClick();
        PublishActivity editor = harness.followTo(PublishActivity.class, 2000);
        assertNotNull(editor);
        // Lets the editor finish setting up before its views are used.
        harness.run(500);
        return editor;
    }
}
