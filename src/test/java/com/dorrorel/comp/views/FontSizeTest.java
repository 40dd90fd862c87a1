/*
 * Opens a post page through ViewsSupport, opens its further-action panel from the options menu and
 * taps the font-size item. It then checks three results in order: the panel has closed, some web
 * view in the window last loaded a javascript: URL naming requestFontSize, and, once the page is
 * finished, the stored preference holds 3.
 */
package com.dorrorel.comp.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.discovery.PostDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J1: a post's "more" panel switches the font size; the page is told and the choice is kept. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FontSizeTest {
    /**
     * Each test instance gets its own harness, and close() releases it after every test.
     */
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    /** Whether a web view of the page was handed the font size (the app calls the page's script by loading it). */
    private static boolean toldThePage(View view) {
        // The search is depth-first and stops at the first web view that matches; views that are
        // neither WebView nor ViewGroup count as no.
        if (view instanceof WebView) {
            // Only the most recent load is read, so any later load into the same web view would
            // hide the font-size script.
            String script = shadowOf((WebView) view).getLastLoadedUrl();
            return script != null && script.startsWith("javascript:") && script.contains("requestFontSize");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (toldThePage(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theFontSizeSwitchesAndTheChoiceIsKept() {
        PostDetailActivity post = ViewsSupport.post(harness);
        assertNotNull(post);
        FurtherActionView panel = (FurtherActionView) harness.view("fav");
        // The menu item is fired through the Robolectric shadow, with no touch on the toolbar.
        shadowOf(post).clickMenuItem(com.dorrorel.activity.R.id.action_further_action);
        // Lets queued work run so the panel is open before isShowing is read.
        harness.run(500);
        assertTrue(panel.isShowing());
        harness.view("fai_font_size").performClick();
        harness.run(500);

        assertFalse(panel.isShowing());
        assertTrue(toldThePage(post.getWindow().getDecorView()));
        // The page is finished and the harness run again before the preference is read, so the
        // check sees what the page saved on leaving.
        post.finish();
        harness.run(100);
        // Mode 0 is a private preferences file; the default 0 means a missing key fails the check
        // against 3.
        assertEquals(3, RuntimeEnvironment.getApplication().getSharedPreferences("FurtherActionUtil", 0).getInt("font_size", 0));
    }
}
