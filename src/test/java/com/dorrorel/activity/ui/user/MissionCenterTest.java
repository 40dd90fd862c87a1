/*
 * Seeds an empty sign-in history and three missions of two kinds for user 7. It opens the missions
 * page from the me tab and waits for the list to show.
 */
package com.dorrorel.activity.ui.user;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

/** The me tab's missions list the user's tasks; the first daily one is the sign-in row. */
@RunWith(RobolectricTestRunner.class)
public class MissionCenterTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void listsTheMissions() {
        Store store = harness.store();
        store.put("signs", "[]");
        // The first daily entry is the sign-in row. The check below looks for one name from each
        // kind: the second daily and the senior one.
        store.put("missions", "[{\"kind\":\"daily\",\"taskName\":\"Daily sign-in\",\"creditsAdd\":\"5\",\"allCount\":1,\"action\":\"sign\"},"
                + "{\"kind\":\"daily\",\"taskName\":\"Share a post\",\"creditsAdd\":\"2\",\"allCount\":3},"
                + "{\"kind\":\"senior\",\"taskName\":\"Bind a phone\",\"creditsAdd\":\"50\",\"allCount\":1}]");
        harness.signedIn("7", "driver");
        harness.main(NavigationActivity.PAGE_PERSONAL);

        harness.view("tv_my_mission").performClick();
        assertNotNull(harness.followTo(MissionCenterActivity.class, 2000));
        // texts() is read again on every poll, so rows that arrive after the page opens are still
        // seen.
        assertTrue(harness.runUntil(() -> harness.texts().contains("Share a post") && harness.texts().contains("Bind a phone"), 5000));
    }
}
