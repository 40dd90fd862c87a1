package com.dorrorel.activity.ui.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.data.Draft;
import com.dorrorel.comp.db.data.Paragraph;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

/** A post kept in the draft box is listed under me → drafts, opens in the editor and is published from there. */
@RunWith(RobolectricTestRunner.class)
public class PostDraftsTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
        session().getDraftDao().deleteAll(); // the database helper outlives the test
    }

    @Test
    public void aDraftIsListedReopenedAndPublished() {
        Store store = harness.store();
        store.put("forums", "[{\"forumId\":12,\"forumName\":\"Touring\"}]");
        keep("Alpine loop in June", 0, 0);
        openDrafts();
        row("Alpine loop in June").findViewById(com.dorrorel.activity.R.id.content).performClick();
        PublishActivity editor = harness.followTo(PublishActivity.class, 2000);
        assertNotNull(editor);
        harness.run(500);
        assertEquals("Alpine loop in June", ((EditText) harness.view("et_title")).getText().toString());

        shadowOf(editor).clickMenuItem(com.dorrorel.activity.R.id.menu_send);
        harness.run(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(harness.runUntil(() -> store.find("posts", "title", "Alpine loop in June") != null, 5000));
        // Published, it leaves the draft box.
        assertTrue(harness.runUntil(() -> session().getDraftDao().count() == 0, 3000));
    }

    @Test
    public void onlyADraftNotBeingSentIsDeleted() {
        keep("Alpine loop in June", 0, 0);
        keep("Coastal drive", 1, 501); // an edit of post 501 handed to the publishing service, still sending
        openDrafts();
        assertTrue(harness.texts().contains("正在发送…"));

        row("Coastal drive").findViewById(com.dorrorel.activity.R.id.btn_delete).performClick();
        harness.run(100);
        assertTrue(harness.texts().contains("发送中不可删除"));
        row("Alpine loop in June").findViewById(com.dorrorel.activity.R.id.btn_delete).performClick();
        assertTrue(harness.runUntil(() -> session().getDraftDao().count() == 1, 3000));
        assertEquals("Coastal drive", session().getDraftDao().loadAll().get(0).getTitle());
    }

    static DaoSession session() {
        return new DaoMaster(AppSQLiteOpenHelper.getHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()).newSession();
    }

    /**
     * A post of user 7 in forum 12 kept in the draft box, as the editor's "save to drafts" keeps it (id 0 a new
     * post, else the post whose first floor it edits).
     */
    static void keep(String title, int state, long id) {
        Draft draft = new Draft("Touring", 12, "", 0);
        draft.setId(id);
        draft.setFloorId(id == 0 ? 0 : 1);
        draft.setUserId(7);
        draft.setState(state);
        List<Paragraph> paragraphs = new ArrayList<>();
        paragraphs.add(Paragraph.createTitle());
        paragraphs.get(0).setContent(title);
        paragraphs.add(Paragraph.createTextParagraph());
        paragraphs.get(1).setContent("Four passes in one day");
        draft.setParagraphs(paragraphs);
        draft.__setDaoSession(session());
        draft.build();
        for (long t = System.currentTimeMillis(); System.currentTimeMillis() == t; ) {
            Thread.yield(); // each save keys its paragraphs by its own time
        }
        draft.updateSync();
    }

    /** Me → drafts of user 7, once the first draft shows. */
    private void openDrafts() {
        harness.signedIn("7", "driver");
        harness.main(NavigationActivity.PAGE_PERSONAL);
        harness.view("tv_my_drafts").performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        assertTrue(harness.runUntil(() -> row("Alpine loop in June") != null, 5000));
    }

    /** The list row showing the text, or null. */
    private View row(String text) {
        View row = harness.shown(text);
        while (row != null && !(row.getParent() instanceof RecyclerView)) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        return row;
    }
}
