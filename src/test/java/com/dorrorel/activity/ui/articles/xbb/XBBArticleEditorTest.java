/*
 * Robolectric tests of the long-article editor, which openEditor reaches from the community page's
 * publish menu. The first test writes a title, enters text through the dialog opened by
 * text_content, adds a gallery picture and sends. It then checks the single xbbArticles record,
 * whose data array holds the text paragraph first and the picture paragraph second, with an image
 * path that names a file the store keeps. The second test presses back with only a title written
 * and reads the app's draft table to find that title.
 */
package com.dorrorel.activity.ui.articles.xbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.xbb.XbbSteps;
import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.dao.XBBDraftDao;
import com.dorrorel.lib.media.MediaBoxTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/**
 * From the community page's publish menu, a long article (title, text, a gallery picture) is written in the
 * editor and published by the background transfer, which uploads the picture first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class XBBArticleEditorTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    /**
     * Depth-first search for the first EditText in a view tree, including the view itself; returns
     * null when there is none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The signed-in user opens the long article's editor from the community page's publish menu. */
    private FragmentContainerActivity openEditor() {
        // XbbSteps.openPublishMenu is called with false, and the menu's long_article entry then
        // opens the editor.
        XbbSteps.openPublishMenu(harness, false);
        harness.view("long_article").performClick();
        FragmentContainerActivity editor = harness.followTo(FragmentContainerActivity.class, 2000);
        assertNotNull(editor);
        // Gives the editor 500 ms to settle before its fields are used.
        harness.run(500);
        return editor;
    }

    @Test
    public void longArticleIsWrittenAndPublished() throws Exception {
        // Puts a white picture named alps.jpg into the gallery, for the picker to offer.
        MediaBoxTest.galleryPicture("alps.jpg", Color.WHITE);
        Store store = harness.store();
        // An empty list, so the later count of 1 is the published article alone.
        store.put("xbbArticles", "[]");
        FragmentContainerActivity editor = openEditor();
        ((EditText) harness.view("et_title")).setText("Across the Alps");
        harness.view("text_content").performClick();
        harness.run(300);
        // The text is entered in a dialog: its first EditText gets the paragraph, and the positive
        // button confirms it.
        AlertDialog box = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(box.getWindow().getDecorView()).setText("Four passes in one day, each higher than the last.");
        box.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        harness.run(300);
        harness.view("view_add_photos").performClick();
        XbbSteps.pickPicture(harness, 1);
        // The send menu item hands the article to the background transfer.
        shadowOf(editor).clickMenuItem(com.dorrorel.activity.R.id.menu_send);
        // The transfer uploads the picture, then publishes the article with the picture's address.
        assertTrue(harness.runUntil(() -> store.list("xbbArticles").size() == 1, 5000));
        JsonObject article = store.list("xbbArticles").get(0).getAsJsonObject();
        assertEquals("Across the Alps", article.get("title").getAsString());
        JsonArray paragraphs = article.getAsJsonArray("data");
        assertEquals("Four passes in one day, each higher than the last.", paragraphs.get(0).getAsJsonObject().get("text").getAsString());
        // The picture paragraph follows the text paragraph, at index 1 of data.
        String image = paragraphs.get(1).getAsJsonObject().get("image").getAsString();
        // The part of the path after static/ (7 characters) is the store's file name, so
        // .../static/abc.jpg gives abc.jpg; a non-null file means the upload happened.
        assertNotNull(store.file(image.substring(image.indexOf("static/") + 7)));
        assertTrue(editor.isFinishing());
    }

    /** Leaving the editor with a title written keeps the article as a draft, and the community page says so. */
    @Test
    public void leavingKeepsTheArticleAsADraft() {
        FragmentContainerActivity editor = openEditor();
        ((EditText) harness.view("et_title")).setText("Half written");
        // Back is pressed with only a title written, and the editor must finish rather than stay
        // open.
        editor.onBackPressed();
        harness.run(300);
        assertTrue(editor.isFinishing());
        // Opens the draft DAO on the app's own database to read what was saved.
        XBBDraftDao drafts = new DaoMaster(AppSQLiteOpenHelper.getHelper(editor).getWritableDatabase()).newSession().getXBBDraftDao();
        // The draft's data is searched for the title text, waiting up to 2000 ms in case the save
        // comes later.
        assertTrue(harness.runUntil(() -> drafts.loadAll().stream().anyMatch(d -> d.getData().contains("Half written")), 2000));
        // The community page must show the notice that the article was saved to drafts.
        assertTrue(harness.texts().toString().contains("自动保存到草稿箱"));
    }
}
