package com.dorrorel.activity.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

/** G13: from the settings the user sends a feedback about a page of the app, of one of that page's kinds. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void sendsTheFeedbackOfThePageAndKindChosen() {
        Store store = harness.store();
        store.put("feedbackPages", "[{\"id\":\"3\",\"feedname\":\"Community\",\"types\":[{\"id\":\"31\",\"feedname\":\"Slow loading\"}]}]");
        harness.signedIn("7", "driver");
        harness.main(NavigationActivity.PAGE_PERSONAL);
        harness.view("iv_setting").performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        harness.view("rl_setting_feedback").performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));

        harness.view("et_page").performClick();
        assertTrue(harness.runUntil(() -> harness.shown("Community") != null, 5000));
        ((View) harness.shown("Community").getParent()).performClick();
        harness.run(1000);
        harness.view("et_type").performClick();
        assertTrue(harness.runUntil(() -> harness.shown("Slow loading") != null, 5000));
        ((View) harness.shown("Slow loading").getParent()).performClick();
        ((EditText) harness.view("et_content")).setText("The forum list loads slowly");
        harness.run(100); // a tapped button takes the next tap once the screen has drawn
        harness.view("btn_submit").performClick();

        assertTrue(harness.runUntil(() -> store.list("feedbacks").size() == 1, 5000));
        JsonObject feedback = store.list("feedbacks").get(0).getAsJsonObject();
        assertEquals("The forum list loads slowly", feedback.get("question").getAsString());
        assertEquals("3", feedback.get("option_type").getAsString());
        assertEquals("31", feedback.get("type").getAsString());
        assertEquals("7", feedback.get("uid").getAsString());
    }
}
