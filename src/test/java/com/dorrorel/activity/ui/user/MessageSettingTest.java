/*
 * Drives the push-settings page end to end against the fake backend that StartHarness provides.
 * The test seeds the Store, signs in user 7 and walks from the me tab through settings to the push
 * page. It then checks each switch against the seeded rows and checks the row the app writes back.
 * Every navigation and backend effect is awaited with a timeout in milliseconds, so each step
 * relies on the one before it having finished.
 */
package com.dorrorel.activity.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

/** The push settings (me tab, settings) show the user's stored switches, and a switch turned off is sent to the backend. */
@RunWith(RobolectricTestRunner.class)
public class MessageSettingTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own harness and its
     * own Store.
     */
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        // Runs after every test, passed or failed.
        harness.close();
    }

    @Test
    public void showsTheStoredSettingsAndSendsAChangedOne() {
        Store store = harness.store();
        // Seeds go in before sign-in and navigation, ahead of any request the app makes.
        store.put("pushTypes", "[1,2,3,4,5,6,7]");
        // Only type 3 is stored as off for user 7. The test expects the comment switch off and the
        // praise switch on, so a type with no stored row shows as on.
        store.put("pushSettings", "[{\"uid\":\"7\",\"type\":3,\"status\":0}]");
        harness.signedIn("7", "driver");
        harness.main(NavigationActivity.PAGE_PERSONAL);
        harness.view("iv_setting").performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        harness.view("rl_setting_push_msg").performClick();
        assertNotNull(harness.followTo(MessageSettingActivity.class, 2000));

        CompoundButton comment = (CompoundButton) harness.view("switch_comment_msg");
        CompoundButton praise = (CompoundButton) harness.view("switch_praise_msg");
        // The switches fill in after the page loads, so this polls until both states match.
        assertTrue(harness.runUntil(() -> !comment.isChecked() && praise.isChecked(), 5000));

        praise.setChecked(false);
        assertTrue(harness.runUntil(() -> {
            // Praise maps to type 4. find matches the field as the string "4".
            JsonObject sent = store.find("pushSettings", "type", "4");
            return sent != null && sent.get("status").getAsInt() == 0;
        }, 5000));
        // The written row carries the signed-in user's uid.
        assertEquals("7", store.find("pushSettings", "type", "4").get("uid").getAsString());
        // Changing praise must not touch the comment switch.
        assertFalse(comment.isChecked());
    }
}
