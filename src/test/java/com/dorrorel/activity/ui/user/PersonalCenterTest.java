/*
 * Seeds user 7 following user 8 plus one update by user 8. It opens the me tab and waits for the
 * user's name and that update.
 */
package com.dorrorel.activity.ui.user;

import static org.junit.Assert.assertTrue;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

/** The me tab shows the signed-in user's name and what the users they follow published. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void showsTheUserAndTheFriendsUpdates() {
        Store store = harness.store();
        // The feed is built from follows: 7 follows 8, so 8's updates qualify.
        store.put("follows", "[{\"uid\":\"7\",\"fuid\":\"8\"}]");
        store.put("updates", "[{\"uid\":\"8\",\"name\":\"racer\",\"content\":\"New exhaust fitted\",\"time\":5,\"type\":1,\"id\":\"31\"}]");
        harness.signedIn("7", "driver");
        harness.main(NavigationActivity.PAGE_PERSONAL);

        // Both texts must appear together within 5000 ms.
        assertTrue(harness.runUntil(() -> harness.texts().contains("driver") && harness.texts().contains("New exhaust fitted"), 5000));
    }
}
