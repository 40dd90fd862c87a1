/*
 * Checks two rules of the short image post editor, reached through XbbLightArticleTest.openEditor.
 * A 501-character text is refused when sent, and no validation request reaches the backend. The
 * test then closes the text box, goes back, and picks the positive button of the dialog that asks
 * whether to keep the post. It checks that the editor finishes with a result message and that a
 * draft holding the full text is stored in the app's local database.
 */
package com.dorrorel.activity.ui.xbb;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.dao.DraftDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The short image post's rules: its length, and leaving the editor. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class XbbLightArticleRulesTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    /** A post over 500 characters is refused before anything is sent; leaving it with "save" keeps it as a draft. */
    @Test
    public void overlongPostIsRefusedAndLeavingKeepsADraft() {
        FragmentContainerActivity editor = XbbLightArticleTest.openEditor(harness);
        harness.view("tv_content").performClick();
        harness.run(300);
        ((EditText) harness.view("edit")).setText(new String(new char[501]).replace('\0', 'a'));
        // The text set above is 501 'a' characters, one past the 500-character limit.
        shadowOf(editor).clickMenuItem(com.dorrorel.activity.R.id.menu_send);
        harness.run(300);
        assertTrue(harness.texts().contains("内容超出字数限制"));
        // served() lists the backend paths hit, so a missing jumpValidate shows the refusal came
        // before any request.
        assertFalse(StartHarness.backend().served().contains("bbs/Posts/jumpValidate"));

        harness.view("done").performClick(); // the text box closes
        editor.onBackPressed(); // leaving asks whether to keep the post
        // The latest dialog's positive button is the save choice.
        harness.run(300);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        harness.run(300);
        assertTrue(editor.isFinishing());
        assertTrue(shadowOf(editor).getResultIntent().getStringExtra("message").startsWith("已于"));
        // The draft is read directly from the app's SQLite database through the generated DAO
        // session.
        DraftDao drafts = new DaoMaster(AppSQLiteOpenHelper.getHelper(editor).getWritableDatabase()).newSession().getDraftDao();
        // Saving can finish after the editor does, so the test waits up to 2 seconds for a draft
        // whose first paragraph holds all 501 characters.
        assertTrue(harness.runUntil(() -> drafts.loadAll().stream()
                .anyMatch(d -> d.getParagraphs().get(0).getContent().length() == 501), 2000));
    }
}
