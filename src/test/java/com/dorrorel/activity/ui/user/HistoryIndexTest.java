package com.dorrorel.activity.ui.user;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.comp.db.common.FootprintManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the user read (the footprints the reading pages keep) shows in the me tab's history. */
@RunWith(RobolectricTestRunner.class)
public class HistoryIndexTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void showsWhatWasRead() {
        harness.store().put("contents", "[{\"type\":1,\"_id\":\"41\",\"title\":\"Spring road trip\",\"author_name\":\"racer\"}]");
        harness.signedIn("7", "driver");
        harness.main(NavigationActivity.PAGE_PERSONAL);
        FootprintManager.INSTANCE.put(1, 41); // as the article page does when the user reads it
        harness.run(200);

        harness.view("tv_my_history").performClick();
        assertNotNull(harness.followTo(HistoryIndexActivity.class, 2000));
        assertTrue(harness.runUntil(() -> harness.texts().contains("Spring road trip"), 5000));
    }
}
