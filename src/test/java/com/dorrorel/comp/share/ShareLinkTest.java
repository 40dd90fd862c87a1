/*
 * Opens the shared car viewer and its share panel, copies the link, and checks the system
 * clipboard, the success toast text and that the panel closed. It then reopens the panel, picks
 * WeChat and expects the panel to be closed after the 500 ms wait.
 */
package com.dorrorel.comp.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.comp.views.FurtherActionView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The share panel copies the page's link; a share to WeChat, which the user cancels there, closes the panel. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ShareLinkTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void copiesTheLinkAndACancelledShareClosesThePanel() {
        ShareSupport.carsDetail(harness);
        FurtherActionView panel = (FurtherActionView) harness.view("fav");

        // iv_more opens the panel; each 500 ms run lets the UI settle before the panel state is
        // read.
        harness.view("iv_more").performClick();
        harness.run(500);
        assertTrue(panel.isShowing());
        harness.view("fai_copy_link").performClick();
        harness.run(500);
        // Reads the real system clipboard, where the copied text must equal the viewer's
        // shareLink.
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://m.example/cars/301", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The toast text is compared against the string resource read from the current activity,
        // not a literal.
        assertTrue(harness.texts().toString(), harness.texts().contains(harness.current().getString(R.string.share_text_clip_success)));
        assertFalse(panel.isShowing());

        harness.view("iv_more").performClick();
        harness.run(500);
        // The WeChat entry is chosen from a freshly reopened panel, because the copy had already
        // closed it.
        harness.view("fai_share_wechat").performClick();
        harness.run(500);
        assertFalse(panel.isShowing());
    }
}
